/*
 * Declares the recruitment backend's HTTP endpoints as a Retrofit service interface, and Retrofit
 * builds the implementation. Each method sends a POST to a path under /front/. Named arguments go
 * into the URL as @Query parameters. Each method also takes a trailing @QueryMap, whose entries
 * are added to the same query string, so callers pass shared extra parameters there. Replies are
 * typed either as response beans or as String. The callers execute or enqueue the returned Call
 * themselves.
 */
package com.pelvino.recruit.model.http;

import com.pelvino.recruit.model.bean.AreaBean;
import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.bean.CityBean;
import com.pelvino.recruit.model.bean.CompanyCoopBean;
import com.pelvino.recruit.model.bean.InvitationListBean;
import com.pelvino.recruit.model.bean.InviteBean;
import com.pelvino.recruit.model.bean.LoginBean;
import com.pelvino.recruit.model.bean.PersonalInfoBean;
import com.pelvino.recruit.model.bean.PersonalVideoBean;
import com.pelvino.recruit.model.bean.RankingBean;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.bean.VideoExampleBean;
import com.pelvino.recruit.model.bean.VideoResumeBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 招聘端接口类
 */

public interface RecruitApi {
    /**
     * No fixed query parameters; all invitation fields come only from params.
     */
    @POST("/front/sendAnInvitation.do")
    Call<String> sendInvite(@QueryMap Map<String, String> params);

    /**
     * Pages through the invitations of a user of the given userType, with currentPage and pageSize
     * added to the query alongside params.
     */
    @POST("/front/getInvitationList.do")
    Call<InviteBean> getInviteList(@Query("userId") String userId, @Query("userType") String userType, @Query("currentPage") int page, @Query("pageSize") int size, @QueryMap Map<String, String> params);

    /**
     * Same endpoint as getInviteList, but the reply is decoded into InvitationListBean instead of
     * InviteBean, so a path change affects both.
     */
    @POST("/front/getInvitationList.do")
    Call<InvitationListBean> getInvitationList(@Query("userId") String userId, @Query("userType") String userType, @Query("currentPage") int page, @Query("pageSize") int size, @QueryMap Map<String, String> params);

    /**
     * Answers one invitation, picked by interviewId, with an integer status sent as a query
     * parameter.
     */
    @POST("/front/replyInvitation.do")
    Call<String> replyInvitation(@Query("userId") String userId, @Query("interviewId") String interviewId, @Query("status") int status, @QueryMap Map<String, String> params);

    /**
     * @param loginPhone 手机号
     * @param params
     * @return
     */
    @POST("/front/smsLogin.do")
    Call<String> getVerifyCode(@Query("cell") String loginPhone, @QueryMap Map<String, String> params);

    /**
     * Password login by phone number; loginPwd travels as a query parameter, so it is carried in
     * the request URL rather than a body.
     */
    @POST("/front/recruitUserLogin.do")
    Call<LoginBean> login(@Query("cell") String cell, @Query("loginPwd") String passwd, @QueryMap Map<String, String> params);

    /**
     * Registration takes the SMS checkCode with both password entries, passed through unchanged as
     * query parameters.
     */
    @POST("/front/recruitUserRegister.do")
    Call<String> applyToRegister(@Query("cell") String cell, @Query("checkCode") String code, @Query("userType") String userType, @Query("passwd") String passwd, @Query("rePasswd") String rePasswd, @QueryMap Map<String, String> params);

    /**
     * 获取用户个人信息
     *
     * @param userId
     * @param params
     * @return
     */
    @POST("/front/personalCenter.do")
    Call<PersonalInfoBean> getUserInfo(@Query("userId") String userId, @QueryMap Map<String, String> params);

    /**
     * 1.首次提交公司信息
     *
     * @param params
     * @return
     */
    @POST("/front/subFirmInfo.do")
    Call<String> submitCompanyInfo(@QueryMap Map<String, String> params);

    /**
     * 2.公司信息上传
     *
     * @param userId
     * @param firmAtt
     * @param firmAttFile
     * @param params
     * @return
     */
    @Multipart
    @POST("/front/firmAttUpload.do")
    Call<String> uploadFile(@Query("userId") String userId, @Part("firmAtt") RequestBody firmAtt, @Part MultipartBody.Part firmAttFile, @QueryMap Map<String, String> params);

    /**
     * 3.公司信息审核状态
     *
     * @param userId
     * @param params
     * @return
     */
    @POST("/front/queryFirmInfo.do")
    Call<SearchCompanyInfoBean> getCompanyInfo(@Query("userId") String userId, @QueryMap Map<String, String> params);

    /**
     * 4.招聘视频信息上传
     *
     * @param params
     * @return
     */
    @POST("/front/subVideos.do")
    Call<String> submitVideoInfo(@QueryMap Map<String, String> params);


    /**
     * 5.招聘视频审核状态查询
     *
     * @param params
     * @return
     */
    @POST("/front/checkVideo.do")
    Call<VideoExampleBean> getVideoExample(@QueryMap Map<String, String> params);

    /**
     * Pages through company publicity entries for the user using currentPage and pageSize.
     */
    @POST("/front/queryEnterprisePublicityInfo.do")
    Call<CompanyCoopBean> getCompanyCoopList(@Query("userId") String userId, @Query("currentPage") int page, @Query("pageSize") int size, @QueryMap Map<String, String> params);

    /**
     * Lists video resumes filtered by cityCode and firmDuty, paged with currentPage and pageSize.
     */
    @POST("/front/showVideos.do")
    Call<VideoResumeBean> getVideoResumeList(@Query("userId") String userId, @Query("cityCode") String cityCode, @Query("firmDuty") String firmDuty, @Query("currentPage") int page, @Query("pageSize") int pageSize, @QueryMap Map<String, String> params);

    /**
     * @param userId     用户id
     * @param characName 求职倾向职位名称
     * @param params
     * @return
     */
    @POST("/front/subUserCharacteristicInfo.do")
    Call<String> submitCharacteristicInfo(@Query("userId") String userId, @Query("userCharacteristic") String characName, @QueryMap Map<String, String> params);

    /**
     * @param userId     用户id
     * @param hobbyName  兴趣列表拼接
     * @param params
     * @return
     */
    @POST("/front/subUserHobbyInfo.do")
    Call<String> submitHobbyInfo(@Query("userId") String userId, @Query("hobby") String hobbyName, @QueryMap Map<String, String> params);


    /**
     * Multipart upload: userVideo is sent as a named part, while videoFile carries its own part
     * name and filename inside the MultipartBody.Part.
     */
    @Multipart
    @POST("/front/userVideoUpload.do")
    Call<String> uploadVideo(@Query("userId") String userId, @Part("userVideo") RequestBody userVideo, @Part MultipartBody.Part videoFile, @QueryMap Map<String, String> params);

    /**
     * Unlike getPersonalVideo, which decodes into PersonalVideoBean, this reply is typed as a
     * plain String, and the query also carries an email.
     */
    @POST("/front/queryUserVideos.do")
    Call<String> getUserVideos(@Query("userId") String userId, @Query("email") String email, @QueryMap Map<String, String> map);

    /**
     * Password reset uses the same checkCode, passwd and rePasswd parameters as registration,
     * keyed only by cell.
     */
    @POST("/front/recruitModifyLoginPwd.do")
    Call<String> resetPassword(@Query("cell") String cell, @Query("checkCode") String code, @Query("passwd") String passwd, @Query("rePasswd") String rePasswd, @QueryMap Map<String, String> map);

    /**
     * Undoes clickALike for the same userId and videoId pair.
     */
    @POST("/front/cancelVideoLikeNum.do")
    Call<String> cancelALike(@Query("userId") String userId, @Query("videoId") String videoId, @QueryMap Map<String, String> map);

    /**
     * Likes a video; cancelALike with the same pair reverses it.
     */
    @POST("/front/videoLikeNum.do")
    Call<String> clickALike(@Query("userId") String userId, @Query("videoId") String videoId, @QueryMap Map<String, String> map);

    /**
     * Paged ranking by like count, decoded into RankingBean.
     */
    @POST("/front/queryLikeNumRankingList.do")
    Call<RankingBean> getLikeRanking(@Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @QueryMap Map<String, String> map);

    /**
     * Company introduction fields come only through params, as with submitCompanyInfo.
     */
    @POST("/front/subFirmEnterprisePublicityInfo.do")
    Call<String> submitCompanyIntroduce(@QueryMap Map<String, String> params);

    /**
     * Fetches the registration agreement as a String, with no fixed parameters.
     */
    @POST("/front/getRecruitRegisterProtocol.do")
    Call<String> getRegisterAgreement(@QueryMap Map<String, String> param);

    /**
     * Sends free-text feedback as the message query parameter for userId.
     */
    @POST("/front/feedBack.do")
    Call<String> submitFeedback(@Query("userId") String userId, @Query("message") String msg, @QueryMap Map<String, String> param);

    @POST("/front/queryUserVideoList.do")
    Call<PersonalVideoBean> getPersonalVideo(@Query("userId") String userId, @QueryMap Map<String, String> param);

    /**
     * Changing the registered phone number takes no fixed parameters; everything comes from param.
     */
    @POST("/front/recruitUpdateRegisterCell.do")
    Call<String> updateRegCell(@QueryMap Map<String, String> param);

    @POST("/front/banner.do")
    Call<BannerBean> getPvBanners(@QueryMap Map<String, String> param);

    /**
     * The returned AreaBean is the type that DataStorageUtils.saveAreaInfo caches locally as JSON.
     */
    @POST("/front/areaQuery.do")
    Call<AreaBean> getAreaInfo(@QueryMap Map<String, String> param);

    /**
     * City lookup by name on behalf of the user.
     */
    @POST("/front/queryCity.do")
    Call<CityBean> getQueryCity(@Query("userId") String userId, @Query("name") String name, @QueryMap Map<String, String> param);

    /**
     * Records that userId watched videoId.
     */
    @POST("/front/subWatchVideoInfo.do")
    Call<String> submitWatchRecord(@Query("userId") String userId, @Query("videoId") String videoId, @QueryMap Map<String, String> params);

    /**
     * Deletes one of the user's videos by videoId.
     */
    @POST("/front/deleteVideo.do")
    Call<String> deletePersonalVideo(@Query("userId") String userId, @Query("videoId") String videoId, @QueryMap Map<String, String> params);

    /**
     * This call and the next two profile submissions take all their fields from params only.
     */
    @POST("/front/subUserInfo.do")
    Call<String> submitUserInfo(@QueryMap Map<String, String> params);

    @POST("/front/subUserWorkInfo.do")
    Call<String> submitUserWorkInfo(@QueryMap Map<String, String> params);

    @POST("/front/subUserEducationInfo.do")
    Call<String> submitUserEduInfo(@QueryMap Map<String, String> params);

    /**
     * Avatar upload has the same multipart shape as uploadVideo, with userImg as the named part
     * and imgFile carrying its own name and filename.
     */
    @Multipart
    @POST("/front/userImgUpload.do")
    Call<String> uploadAvatarFile(@Query("userId") String userId, @Part("userImg") RequestBody userImg, @Part MultipartBody.Part imgFile, @QueryMap Map<String, String> params);

    /**
     * Sends userImg as a plain query string rather than as a multipart part.
     */
    @POST("/front/subUserImgInfo.do")
    Call<String> submitAvatarInfo(@Query("userId") String userId, @Query("userImg") String userImg, @QueryMap Map<String, String> params);

    /**
     * Binds the given address to userId through the email query parameter.
     */
    @POST("/front/subUserEmail.do")
    Call<String> bindEmail(@Query("userId") String userId, @Query("email") String userEmail, @QueryMap Map<String, String> params);
}
