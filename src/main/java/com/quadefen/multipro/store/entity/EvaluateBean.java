package com.quadefen.multipro.store.entity;

/**
 * One store review, as listed in EvaluateData.evaluationStoreLists.
 */
public class EvaluateBean {
	public String evaluateImgs;//上传图片
	public String userPortrait;//个人头像
	public int evaluateStore;//标签值
	public long evaluateTime;//评价时间
	public String evaluateContent;//评价内容
	public String userName;//个人姓名
	public String userId;//个人id
}
