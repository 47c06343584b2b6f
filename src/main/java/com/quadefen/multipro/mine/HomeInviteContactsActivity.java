/*
 * Lists the device's phone contacts grouped under index letters, lets the user filter them, and
 * sends an invitation SMS to a chosen contact. onCreate reads the message text from the launching
 * intent, builds the views and adapter, attaches listeners, then loads contacts on a background
 * thread. Loaded rows go into mAllContactsList. dataList, the list the adapter displays, is
 * refilled from it either wholesale or through search() whenever the search text changes. Each
 * row's invite button carries its position in dataList as a tag, so the click handler reads the
 * same list the adapter was last notified about.
 */
package com.quadefen.multipro.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.SafeClickListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.mine.entity.HomeContact;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ToastUtils;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeInviteContactsActivity extends BaseActivity{
	/**
	 * SMS body taken from the "entity" extra in onCreate; it stays null when the intent carries no
	 * extras.
	 */
	private String inviteMsg;
	
	private View iv_back;
	EditText et_search;
	RecyclerView rv_list;
	
	/**
	 * Backing list shared with dataAdapter; it is cleared and refilled in place, each time
	 * followed by notifyDataSetChanged, so the position tags on visible rows match it.
	 */
	private ArrayList<HomeContact> dataList=new ArrayList<>();
	/**
	 * Full sorted contact set filled by loadContacts; search() filters it, and an empty search
	 * copies it back whole.
	 */
	private List<HomeContact> mAllContactsList;
	private RVAdapter<HomeContact> dataAdapter;
	
	private SafeClickListener mNoDoubleClickListener=new SafeClickListener(){
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_invite:
				// The tag is the adapter position written in convert, so it indexes the current,
				// possibly filtered, dataList.
				int position=(Integer) v.getTag();
				HomeContact contact=dataList.get(position);
				if(contact!=null){
					DeviceUtils2.sendSms(HomeInviteContactsActivity.this, contact.simpleNumber, inviteMsg);
				}
				break;
			}
		}
	};

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit filters from the full list rather than from the previous result, so
				// deleting characters widens the match again.
				String inputKey=et_search.getText().toString();
				if (inputKey.length() > 0) {
					List<HomeContact> searchContactsList = search(inputKey);
					dataList.clear();
					if(searchContactsList!=null){
						dataList.addAll(searchContactsList);
					}
				} else {
					dataList.clear();
					// Empty input restores every loaded contact.
					dataList.addAll(mAllContactsList);
				}
				dataAdapter.notifyDataSetChanged();
				// Jump back to the top, since the old scroll offset may lie past the end of a
				// shorter filtered list.
				rv_list.scrollToPosition(0);
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.mine_activity_home_invite_contacts);
		iv_back=findViewById(R.id.iv_back);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("通讯录");
		et_search=(EditText) findViewById(R.id.et_search);
		rv_list=(RecyclerView) findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		// Created empty here so the text watcher has a list to copy even before loading finishes.
		mAllContactsList=new ArrayList<>();
		dataAdapter=new RVAdapter<HomeContact>(this, R.layout.home_invite_item_contact, dataList) {
			@Override
			protected void convert(RViewHolder holder, HomeContact contact, int position) {
				if(contact!=null){
					holder.setText(R.id.title, contact.name);
					holder.setText(R.id.number, contact.number);
					
			        //根据position获取首字母作为目录catalog
					TextView tv_catalog = ((TextView)holder.getView(R.id.catalog));
			        //与上一项的首字母不同，则认为是该分类第一次出现
					if(position == 0 || !(dataList.get(position - 1).sortLetters.equals(contact.sortLetters))){ 
						// A header shows only on the first row of each index letter: with labels
						// A, A, B the headers appear at positions 0 and 2. This relies on dataList
						// keeping the query's sort order, which search() preserves by walking
						// mAllContactsList in order.
						tv_catalog.setVisibility(View.VISIBLE);
                        tv_catalog.setText(contact.sortLetters);
					}else{
						tv_catalog.setVisibility(View.GONE);
					}
					
					View tv_invite=holder.getView(R.id.tv_invite);
					// Position tag read back by the click handler to find the contact.
					tv_invite.setTag(position);
					tv_invite.setOnClickListener(mNoDoubleClickListener);
				}
			}
		};
		rv_list.setAdapter(dataAdapter);
	}
	
	private void loadContacts() {
		// Dismissed on the UI thread by whichever of the success or noContacts paths runs.
		BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor query = null;
				// Shared by the empty-cursor and exception paths; it hides the search box because
				// there is nothing to filter.
				final Runnable noContacts = new Runnable() {
					@Override
					public void run() {
						BaseTool.dismissLoadingDialog();
						et_search.setVisibility(View.GONE);
						ToastUtils.toast("未获得通讯录联系人");
					}
				};
				try{
					// Rows come from the phone-number table, so a person with two numbers yields
					// two entries. They come back ordered by the primary sort key, and the header
					// logic in convert compares each row's label with the previous row's, so it
					// depends on this ordering.
					ContentResolver contentResolver=getApplicationContext().getContentResolver();
		            //姓名，号码，首字母分组
		            query = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		                                ContactsContract.CommonDataKinds.Phone.NUMBER,
		                                "phonebook_label"},
		                        null,null,ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY+ " COLLATE LOCALIZED ASC");
		            if(query!=null&&query.getCount()!=0){
			            int numberIndex = query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			            int nameIndex = query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			            int sortKeyIndex = query.getColumnIndex("phonebook_label");
			            
			            if(query.getCount()>0){
			            	String number="",name="",sortKey="";
			            	mAllContactsList.clear();
			            	HomeContact contact=null;
				            // Rows with a null or empty number are skipped, so mAllContactsList
				            // can end up empty even when the cursor had rows; that case takes the
				            // success path and shows an empty list rather than the toast.
				            while(query.moveToNext()){
				            	number=query.getString(numberIndex);
				            	if(TextUtils.isEmpty(number)){
				            		continue;
				            	}
				                name=query.getString(nameIndex);
				                sortKey=query.getString(sortKeyIndex);
				                //获取首字母用于分组
				                contact=new HomeContact(name, number, sortKey);
				                contact.sortLetters=sortKey;
				                mAllContactsList.add(contact);
				            }
			            }
		            	// Closed here on the success path; the finally block checks isClosed, so
		            	// the cursor is not closed twice.
		            	query.close();
	            		// The list swap and notify run on the main thread, where RecyclerView
	            		// adapters must be updated.
	            		runOnUiThread(new Runnable() {
							@Override
							public void run() {
								et_search.setVisibility(View.VISIBLE);
			            		dataList.clear();
			            		dataList.addAll(mAllContactsList);
			            		dataAdapter.notifyDataSetChanged();
			            		BaseTool.dismissLoadingDialog();
							}
						});
		            }else {
		            	runOnUiThread(noContacts);
					}
	            }catch (Exception e) {
	            	// Any failure while querying or reading, such as a SecurityException when
	            	// contacts permission is missing, ends in the same no-contacts message.
	            	runOnUiThread(noContacts);
				}finally {
					if(query!=null&&!query.isClosed()){
						query.close();
					}
				}
			}
		}).start();
	}

	/**
     * 根据输入框中的值过滤联系人
     */
    private ArrayList<HomeContact> search(String filterStr){
    	ArrayList<HomeContact> mSearchList=new ArrayList<>();
    	
        // The class [/+] matches a slash or a plus, so input starting with a digit, '/' or '+' is
        // a number search. For example, "138-12 34" becomes "1381234" and is matched against
        // simpleNumber, while the name is still tested with the raw input.
        if (filterStr.matches("^([0-9]|[/+]).*")) {             //以数字或+开头时按号码搜索
            String numberStr = filterStr.replaceAll("\\-|\\s",""); //将电话号码中的- 或者 空格用“”代替
            for (HomeContact mContactBean : mAllContactsList) {
                if (mContactBean.number!=null&&mContactBean.name!=null&&(mContactBean.simpleNumber.contains(numberStr) || mContactBean.name.contains(filterStr))) {
                	mSearchList.add(mContactBean);
                }
            }

        } else {
            // Name search trims surrounding spaces and uses case-sensitive contains, so " An"
            // matches "Anna" but "an" does not.
            filterStr = filterStr.trim();
            for (HomeContact mContactBean : mAllContactsList) {
                if (mContactBean.name!=null&&mContactBean.name.contains(filterStr)) {
                	mSearchList.add(mContactBean);
                }
            }
        }
        // Never null; the result is an empty list when nothing matches.
        return mSearchList;
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				inviteMsg=bundle.getString("entity");
			}
		}
		
		// initUI must run first because initListener and loadContacts use the views and
		// dataAdapter it creates.
		initUI();
		initListener();
		loadContacts();
	}
}
