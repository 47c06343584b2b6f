package com.quadefen.multipro.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 网络请求API接口服务类
 */

public interface ApiService {

    /**
     * 一级目录提交form
     */
    @FormUrlEncoded
    @POST("{type1}")
    io.reactivex.Observable<ResponseBody> postFormOneLevel(@Path("type1") String type1, @FieldMap Map<String, String> map);

    /**
     * 二级目录提交form
     */
    @FormUrlEncoded
    @POST("{type1}/{type2}")
    io.reactivex.Observable<ResponseBody> postFormTwoLevel(@Path("type1") String type1, @Path("type2") String type2, @FieldMap Map<String, String> map);

    /**
     * 三级目录提交form
     */
    @FormUrlEncoded
    @POST("{type1}/{type2}/{type3}")
    io.reactivex.Observable<ResponseBody> postFormThreeLevel(@Path("type1") String type1, @Path("type2") String type2, @Path("type3") String type3, @FieldMap Map<String, String> map);

}
