/*
 * Wraps the recruiting backend's endpoints in static methods. Each method encodes its arguments,
 * sends the request asynchronously through one shared Retrofit client, and reports the outcome to
 * a RequestCallBack. Every method follows the same path: build a parameter map, pass it through
 * ReqHelper.getMap, call the matching RecruitApi method, then enqueue the call. Replies typed as
 * String are parsed with org.json and judged by their bizSucc flag, while bean replies are decoded
 * by Gson and most are judged through isBizSucc and getErrMsg. Non-2xx replies become text through
 * errorMessage, and most transport failures are reported as a fixed retry prompt.
 */
package com.pelvino.recruit.model.http;

import android.util.Log;

import com.pelvino.recruit.BuildConfig;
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
import com.pelvino.recruit.model.utils.ReqHelper;
import com.pelvino.recruit.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RecruitService {
    /**
     * Built once when the class loads and shared by every request in the class. Retrofit asks
     * converter factories in the order they were added. The scalars factory claims String bodies,
     * so every Call<String> endpoint receives the raw response text. Only the remaining types, the
     * beans, reach Gson. Gson accepts any type, so it has to stay last, or it would take over the
     * String endpoints too.
     */
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(ReqHelper.getOkHttpClient())
            .build();
    /**
     * One RecruitApi proxy generated from the interface and reused by every static method below.
     * Any change to the Retrofit setup above therefore affects all endpoints at once.
     */
    private static RecruitApi api = retrofit.create(RecruitApi.class);

    /**
     * 获取验证码
     */
    public static void getVerifyCode(String cell, final RequestCallBack<String> cbk) {
        // The map starts empty. Whatever ReqHelper.getMap returns replaces it, and that result
        // goes to the endpoint as its extra parameter map.
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // The phone number passes through StringUtils.stringEncode before it reaches the request,
        // as most user-supplied values in this class do.
        Call<String> call = api.getVerifyCode(StringUtils.stringEncode(cell), params);
        // enqueue returns at once, so this method has no result of its own. The outcome arrives
        // later in one of the two callback methods, which Retrofit on Android runs on the main
        // thread, so cbk can update views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Every outcome below sits inside this check. When response is null, nothing is
                // reported to cbk.
                if (null != response) {
                    // Retrofit sets errorBody only for non-2xx statuses, so this branch is a 2xx
                    // reply with a body. Because of the scalars converter, that body is the raw
                    // reply text.
                    if (null == response.errorBody() && null != response.body()) {
                        try {
                            // toString on a String returns it unchanged. The constructor throws
                            // JSONException when the text is not a JSON object, for example a bare
                            // array or plain text.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // optBoolean yields false when bizSucc is missing or not a boolean, so
                            // a reply such as {"errMsg":"busy"} ends in onFailure("busy"). If
                            // errMsg is absent as well, optString supplies an empty string.
                            if (jsonObject.optBoolean("bizSucc")) {
                                // The success text is fixed here; nothing from the reply body is
                                // handed back for this endpoint.
                                cbk.onSuccess("验证码发送成功");
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object, such as an HTML page served with
                            // status 200, lands here. It is reported with the generic retry prompt
                            // rather than its own content.
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        // Reached on a non-2xx status or on a 2xx reply without a body.
                        // errorMessage returns the error body text, or the status reason phrase
                        // when there is no error body.
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors, timeouts and cancelled calls arrive here without any HTTP
                // response. The throwable is not passed on; cbk gets only the fixed retry prompt.
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 注册申请
     *
     * @param cell
     * @param otpCode
     * @param userType
     * @param userPwd
     * @param confirmPwd
     * @param cbk
     */
    public static void applyToRegister(String cell,
                                       String otpCode,
                                       String userType,
                                       String userPwd,
                                       String confirmPwd,
                                       final RequestCallBack<String> cbk) {
        // Five form values are encoded in argument order. Nothing here compares userPwd with
        // confirmPwd; both are sent as given after encoding.
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        Call<String> call = api.applyToRegister(StringUtils.stringEncode(cell)
                , StringUtils.stringEncode(otpCode)
                , StringUtils.stringEncode(userType)
                , StringUtils.stringEncode(userPwd)
                , StringUtils.stringEncode(confirmPwd)
                , params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // On success, cbk receives the userId string from the reply.
                                // optString turns a missing key into an empty string, so an empty
                                // id can reach onSuccess.
                                cbk.onSuccess(jsonObject.optString("userId"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取注册协议
     */
    public static void getRegisterAgreement(final RequestCallBack<String> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // The agreement request carries only the parameters that ReqHelper.getMap supplies.
        Call<String> call = api.getRegisterAgreement(params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optBoolean("bizSucc")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("obj");
                                // The agreement address is the url field of the first element of
                                // the obj array. For {"bizSucc":true,"obj":[{"url":"u"}]}, cbk
                                // receives "u". A first element without url yields an empty
                                // string.
                                cbk.onSuccess(jsonArray.optJSONObject(0).optString("url"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 登录
     */
    public static void login(String cell, String password,
                             final RequestCallBack<LoginBean> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // The cell and password are both encoded before the call. The reply is decoded by Gson
        // straight into a LoginBean, so no JSON is parsed by hand here.
        Call<LoginBean> call = api.login(StringUtils.stringEncode(cell)
                , StringUtils.stringEncode(password), params);
        call.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (null != response) {
                    // This method separates the two non-happy cases. A non-2xx reply goes through
                    // errorMessage, while a 2xx reply with no decodable body reports the bare
                    // status reason phrase.
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            if (response.body().isBizSucc()) {
                                // The whole bean is passed through, so callers read the logged-in
                                // user's data from it directly.
                                cbk.onSuccess(response.body());
                            } else {
                                cbk.onFailure(response.body().getErrMsg());
                            }
                        } else {
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                // Login failures at the transport level give the same fixed prompt as every other
                // endpoint that uses this text.
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 重新设置密码
     */
    public static void resetPassword(String cell,
                                     String otpCode,
                                     String userPwd,
                                     String confirmPwd,
                                     final RequestCallBack<String> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // Same encoded form as registration minus the user type: cell, code, new password and its
        // confirmation.
        Call<String> call = api.resetPassword(StringUtils.stringEncode(cell),
                StringUtils.stringEncode(otpCode),
                StringUtils.stringEncode(userPwd),
                StringUtils.stringEncode(confirmPwd),
                params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // As in applyToRegister, a successful reset hands back the userId
                                // string from the reply rather than a message.
                                cbk.onSuccess(jsonObject.optString("userId"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取地区信息
     */
    public static void getAreaInfo(final RequestCallBack<AreaBean> cbk) {
        // Takes no arguments of its own. Only the map from ReqHelper.getMap goes out with the
        // request.
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        Call<AreaBean> call = api.getAreaInfo(params);
        call.enqueue(new Callback<AreaBean>() {
            @Override
            public void onResponse(Call<AreaBean> call, Response<AreaBean> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        // Gson has already decoded the body into an AreaBean. The business flag is
                        // read through isBizSucc instead of parsing JSON by hand.
                        if (response.body().isBizSucc()) {
                            cbk.onSuccess(response.body());
                        } else {
                            // For a false flag, the bean's errMsg becomes the failure text.
                            cbk.onFailure(response.body().getErrMsg());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<AreaBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 查询某一城市信息
     *
     * @param userId 用户id
     * @param name   城市
     * @param cbk
     */
    public static void getQueryCity(String userId, String name, final RequestCallBack<CityBean> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // Both the user id and the city name are encoded. Each one travels as its own argument to
        // the API method, not as a map entry.
        Call<CityBean> call = api.getQueryCity(StringUtils.stringEncode(userId),
                StringUtils.stringEncode(name), params);
        call.enqueue(new Callback<CityBean>() {
            @Override
            public void onResponse(Call<CityBean> call, Response<CityBean> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        // A non-2xx reply, a 2xx reply without a body, and a decoded body are
                        // checked one after another, so each gets its own failure text.
                        if (null != response.body()) {
                            if (response.body().isBizSucc()) {
                                cbk.onSuccess(response.body());
                            } else {
                                cbk.onFailure(response.body().getErrMsg());
                            }
                        } else {
                            // A 2xx reply that decoded to nothing reports response.message(), the
                            // HTTP reason phrase such as OK.
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<CityBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取公司信息
     */
    public static void getCompanyInfo(String userId, final RequestCallBack<SearchCompanyInfoBean> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // Only the user id is encoded and sent, alongside the common parameters.
        Call<SearchCompanyInfoBean> call = api.getCompanyInfo(StringUtils.stringEncode(userId), params);
        call.enqueue(new Callback<SearchCompanyInfoBean>() {
            @Override
            public void onResponse(Call<SearchCompanyInfoBean> call, Response<SearchCompanyInfoBean> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        // The SearchCompanyInfoBean is forwarded only when its own flag says the
                        // request succeeded.
                        if (response.body().isBizSucc()) {
                            cbk.onSuccess(response.body());
                        } else {
                            cbk.onFailure(response.body().getErrMsg());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchCompanyInfoBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取招聘公共轮播图
     */
    public static void getPvBanners(final RequestCallBack<BannerBean> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // Banners are requested with the common parameters only.
        Call<BannerBean> call = api.getPvBanners(params);
        call.enqueue(new Callback<BannerBean>() {
            @Override
            public void onResponse(Call<BannerBean> call, Response<BannerBean> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        // No isBizSucc check is made here. Any decoded 2xx body counts as success,
                        // so a bean whose business flag is false still reaches onSuccess, and the
                        // caller has to look at its fields.
                        BannerBean bean = response.body();
                        cbk.onSuccess(bean);
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 个人求职详情邀约页面
     */
    public static void getInviteList(String userId,
                                     String userType,
                                     int pageNum,
                                     int pageSize,
                                     RequestCallBack<InviteBean> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // pageNum and pageSize are sent as ints without encoding; only the string arguments pass
        // through stringEncode.
        Call<InviteBean> call = api.getInviteList(StringUtils.stringEncode(userId),
                StringUtils.stringEncode(userType), pageNum, pageSize, params);
        call.enqueue(new Callback<InviteBean>() {
            @Override
            public void onResponse(Call<InviteBean> call, Response<InviteBean> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        // The list bean reaches onSuccess only when its flag is true; otherwise
                        // its errMsg goes to onFailure.
                        if (response.body().isBizSucc()) {
                            cbk.onSuccess(response.body());
                        } else {
                            cbk.onFailure(response.body().getErrMsg());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 企业排行榜
     */
    public static void getLikeRanking(String userId,
                                      int pageNum,
                                      int pageSize,
                                      RequestCallBack<RankingBean> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // Paging values are forwarded as given. No state is kept between calls, so the caller
        // tracks which page to ask for next.
        Call<RankingBean> call = api.getLikeRanking(StringUtils.stringEncode(userId),
                pageNum, pageSize, params);
        call.enqueue(new Callback<RankingBean>() {
            @Override
            public void onResponse(Call<RankingBean> call, Response<RankingBean> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        if (response.body().isBizSucc()) {
                            cbk.onSuccess(response.body());
                        } else {
                            cbk.onFailure(response.body().getErrMsg());
                        }
                    } else {
                        // Non-2xx ranking replies are reported with the error body text or the
                        // reason phrase.
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<RankingBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 上传营业执照
     */
    public static void uploadFile(String userid, String path, final RequestCallBack<String> cbk) {
        // The common parameter map is built before the file parts and is sent alongside them.
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // The file is not opened here. OkHttp reads it from disk only when the request body is
        // written, so a bad path surfaces later through onFailure rather than as an exception from
        // this method.
        File file = new File(path);
//构建body
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file travels as the form part named firmAtt under its own file name. description is
        // a second body that holds the plain text firmAtt.
        MultipartBody.Part body = MultipartBody.Part.createFormData("firmAtt", file.getName(), requestBody);
        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), "firmAtt");
        // Call and Callback are used without a type argument, so the body reaches onResponse as an
        // Object and is turned into text with toString.
        Call call = api.uploadFile(StringUtils.stringEncode(userid), description, body, params);
        // Logs the wall-clock time in milliseconds just before the request starts. Subtracting
        // this value from the one logged in onResponse gives the round trip; for example, 5200
        // minus 2000 is 3200 ms.
        Log.i("iiiii", System.currentTimeMillis() + "");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Logged as soon as any response arrives, before its status is examined, so the
                // timing also covers error replies.
                Log.i("iiiii", System.currentTimeMillis() + "");
                if (response != null) {
                    // Unlike the text endpoints, the body is not checked for null before toString.
                    // A missing body therefore throws inside the try, and because the catch takes
                    // any Exception, that case also ends in the generic retry prompt.
                    if (response.errorBody() == null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // The file-upload methods read returnValue on success. Most other
                                // text endpoints hand back errMsg instead.
                                cbk.onSuccess(jsonObject.optString("returnValue"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        // A non-2xx upload reply reports the server's error text through
                        // errorMessage.
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Upload failures from the network, including a file that cannot be read while the
                // body is written, are all reported with the same prompt.
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 上传公司信息
     *
     * @param userId
     * @param firmName
     * @param firmScale
     * @param cityNam
     * @param cityCode
     * @param provinceName
     * @param provinceCode
     * @param reprName
     * @param reprIdcard
     * @param firmSize
     * @param bizLicenseUrl
     * @param bizLicenseNo
     * @param certificationAuthority
     * @param cbk
     */
    public static void submitCompanyInfo(String userId, String firmName, String firmScale, String cityNam,
                                         String cityCode,
                                         String provinceName,
                                         String provinceCode,
                                         String reprName,
                                         String reprIdcard,
                                         String firmSize,
                                         String bizLicenseUrl,
                                         String bizLicenseNo,
                                         String certificationAuthority,
                                         String regAmt,
                                         final RequestCallBack<String> cbk) {
        // These fields go into a named map rather than separate API arguments. Every value is
        // encoded before it is put.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", StringUtils.stringEncode(userId));
        paramsMap.put("firmName", StringUtils.stringEncode(firmName));
        paramsMap.put("firmScale", StringUtils.stringEncode(firmScale));
        // The parameter named cityNam is sent under the key cityName.
        paramsMap.put("cityName", StringUtils.stringEncode(cityNam));
        paramsMap.put("cityCode", StringUtils.stringEncode(cityCode));
        paramsMap.put("provinceName", StringUtils.stringEncode(provinceName));
        paramsMap.put("provinceCode", StringUtils.stringEncode(provinceCode));
        paramsMap.put("reprName", StringUtils.stringEncode(reprName));
        paramsMap.put("reprIdcard", StringUtils.stringEncode(reprIdcard));
        paramsMap.put("firmSize", StringUtils.stringEncode(firmSize));
        paramsMap.put("bizLicenseUrl", StringUtils.stringEncode(bizLicenseUrl));
        paramsMap.put("bizLicenseNo", StringUtils.stringEncode(bizLicenseNo));
        paramsMap.put("certificationAuthority", StringUtils.stringEncode(certificationAuthority));
        // HashMap keeps no order, so the sequence of these puts has no effect on the request.
        paramsMap.put("regAmt", StringUtils.stringEncode(regAmt));

        // The filled map, not an empty one, goes through ReqHelper.getMap here, and its result is
        // the only argument to the API method.
        Call<String> call = api.submitCompanyInfo(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // Success passes the reply's errMsg text to onSuccess. That is
                                // whatever message the server put there, possibly an empty string.
                                cbk.onSuccess(jsonObject.optString("errMsg"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        // errorMessage is only consulted for non-2xx replies or empty bodies;
                        // business failures were already handled above.
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 提交公司介绍信息
     */
    public static void submitCompanyIntroduce(String userId, int showFlag, String titleImgUrl, String posterImgUrl,
                                              String introductionHeader,
                                              String introductionBody,
                                              String footerBody,
                                              final RequestCallBack<String> cbk) {
        // Same map-based form as submitCompanyInfo. The ints and strings are gathered under fixed
        // keys before ReqHelper.getMap is applied at the call.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", StringUtils.stringEncode(userId));
        // showFlag is an int, so it is turned into text before encoding; 1 becomes "1".
        paramsMap.put("showFlag", StringUtils.stringEncode(showFlag + ""));
        // The two image addresses are put as given, without stringEncode, while the text fields
        // around them are encoded.
        paramsMap.put("titleImgUrl", titleImgUrl);
        paramsMap.put("posterImgUrl", posterImgUrl);
        paramsMap.put("introductionHeader", StringUtils.stringEncode(introductionHeader));
        paramsMap.put("introductionBody", StringUtils.stringEncode(introductionBody));
        paramsMap.put("footerBody", StringUtils.stringEncode(footerBody));

        Call<String> call = api.submitCompanyIntroduce(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    // A 2xx reply with no body reports the status reason phrase before any JSON
                    // parsing is tried.
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.optBoolean("bizSucc")) {
                                    // Success text is the reply's errMsg, as in the other submit
                                    // methods.
                                    cbk.onSuccess(jsonObject.optString("errMsg"));
                                } else {
                                    cbk.onFailure(jsonObject.optString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cbk.onFailure("连接服务失败，请重试");
                            }
                        } else {
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 绑定邮箱
     */
    public static void bindEmail(String userId,
                                 String email,
                                 final RequestCallBack<String> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // userId and email are separate arguments to the API method rather than map entries. The
        // map holds only what ReqHelper.getMap supplies.
        Call<String> call = api.bindEmail(StringUtils.stringEncode(userId)
                , StringUtils.stringEncode(email), params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.optBoolean("bizSucc")) {
                                    // On success, the possibly empty errMsg text is passed on.
                                    cbk.onSuccess(jsonObject.optString("errMsg"));
                                } else {
                                    cbk.onFailure(jsonObject.optString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cbk.onFailure("连接服务失败，请重试");
                            }
                        } else {
                            // The reason-phrase fallback here applies only to an empty 2xx body.
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取公司视频简历列表
     */
    public static void getVideoResumeList(String userId,
                                          String cityCode,
                                          String firmDuty,
                                          int pageNum,
                                          int pageSize,
                                          final RequestCallBack<VideoResumeBean> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap = ReqHelper.getMap(paramsMap);
        // The three string arguments are encoded; the two paging ints are forwarded unchanged.
        Call<VideoResumeBean> call = api.getVideoResumeList(StringUtils.stringEncode(userId)
                , StringUtils.stringEncode(cityCode)
                , StringUtils.stringEncode(firmDuty)
                , pageNum
                , pageSize
                , paramsMap);
        call.enqueue(new Callback<VideoResumeBean>() {
            @Override
            public void onResponse(Call<VideoResumeBean> call, Response<VideoResumeBean> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            // Gson fills VideoResumeBean, and its flag decides which callback
                            // method runs.
                            if (response.body().isBizSucc()) {
                                cbk.onSuccess(response.body());
                            } else {
                                cbk.onFailure(response.body().getErrMsg());
                            }
                        } else {
                            // An empty but successful reply reports the status reason phrase.
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoResumeBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 发送邀约
     *
     * @param userId            用户id
     * @param interviewId       岗位id
     * @param interviewedUserId 应聘者用户Id
     * @param firmName          公司名称
     * @param interviewAddress
     * @param contacts
     * @param firmPhone
     * @param interviewTime
     * @param cbk
     */
    public static void sendInvite(String userId, String interviewId,
                                  String interviewedUserId,
                                  String firmName,
                                  String interviewAddress,
                                  String contacts,
                                  String firmPhone,
                                  String interviewTime,
                                  final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", StringUtils.stringEncode(userId));
        paramsMap.put("interviewId", StringUtils.stringEncode(interviewId));
        // The interviewedUserId argument goes out under the key jobSeekersUserId, so any rename on
        // either side has to keep this mapping.
        paramsMap.put("jobSeekersUserId", StringUtils.stringEncode(interviewedUserId));
        paramsMap.put("firmName", StringUtils.stringEncode(firmName));
        paramsMap.put("interviewAddress", StringUtils.stringEncode(interviewAddress));
        paramsMap.put("contacts", StringUtils.stringEncode(contacts));
        paramsMap.put("firmPhone", StringUtils.stringEncode(firmPhone));
        // Likewise, interviewTime is sent under the key interviewDate. Its text is encoded exactly
        // as the caller formatted it.
        paramsMap.put("interviewDate", StringUtils.stringEncode(interviewTime));
        // Eight encoded entries, then ReqHelper.getMap is applied to the filled map.
        Call<String> call = api.sendInvite(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.optBoolean("bizSucc")) {
                                    // The reply's errMsg doubles as the success message.
                                    cbk.onSuccess(jsonObject.optString("errMsg"));
                                } else {
                                    cbk.onFailure(jsonObject.optString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cbk.onFailure("连接服务失败，请重试");
                            }
                        } else {
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 提交用户基本信息
     *
     * @param userId      用户id
     * @param userName
     * @param userImg
     * @param gender
     * @param cell
     * @param birthdayDate
     * @param cityName
     * @param cityCode
     * @param provinceName
     * @param provinceCode
     * @param jobStatus
     * @param salaryRequirement
     * @param workingLife
     * @param hobby
     * @param userCharacteristic
     * @param cbk
     */
    public static void submitUserInfo(String userId,
                                      String userName,
                                      String userImg,
                                      int gender,
                                      String cell,
                                      String birthdayDate,
                                      String cityName,
                                      String cityCode,
                                      String provinceName,
                                      String provinceCode,
                                      String jobStatus,
                                      String salaryRequirement,
                                      String workingLife,
                                      String hobby,
                                      String userCharacteristic,
                                      String jobType,
                                      String intention,
                                      RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", StringUtils.stringEncode(userId));
        paramsMap.put("userName", StringUtils.stringEncode(userName));
        paramsMap.put("userImg", StringUtils.stringEncode(userImg));
        // gender is an int, turned into text before encoding; 0 becomes "0".
        paramsMap.put("gender", StringUtils.stringEncode(gender + ""));
        paramsMap.put("cell", StringUtils.stringEncode(cell));
        paramsMap.put("birthdayDate", StringUtils.stringEncode(birthdayDate));
        paramsMap.put("cityName", StringUtils.stringEncode(cityName));
        paramsMap.put("cityCode", StringUtils.stringEncode(cityCode));
        paramsMap.put("provinceName", StringUtils.stringEncode(provinceName));
        paramsMap.put("provinceCode", StringUtils.stringEncode(provinceCode));
        paramsMap.put("jobStatus", StringUtils.stringEncode(jobStatus));
        paramsMap.put("salaryRequirement", StringUtils.stringEncode(salaryRequirement));
        paramsMap.put("workingLife", StringUtils.stringEncode(workingLife));
        paramsMap.put("hobby", StringUtils.stringEncode(hobby));
        paramsMap.put("userCharacteristic", StringUtils.stringEncode(userCharacteristic));
        paramsMap.put("jobType", StringUtils.stringEncode(jobType));
        // The intention argument is sent under the key jobSearchIntention.
        paramsMap.put("jobSearchIntention", StringUtils.stringEncode(intention));

        // Seventeen encoded entries in all, handed to ReqHelper.getMap and then to the API as one
        // map.
        Call<String> call = api.submitUserInfo(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.optBoolean("bizSucc")) {
                                    // On success the reply's errMsg is passed on; no user data
                                    // comes back from this call.
                                    cbk.onSuccess(jsonObject.optString("errMsg"));
                                } else {
                                    cbk.onFailure(jsonObject.optString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cbk.onFailure("连接服务失败，请重试");
                            }
                        } else {
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取基本信息
     */
    public static void getUserInfo(String userId,
                                   RequestCallBack<PersonalInfoBean> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // The empty map goes straight into ReqHelper.getMap inside the call, which has the same
        // effect as filling it in a separate step.
        Call<PersonalInfoBean> call = api.getUserInfo(StringUtils.stringEncode(userId), ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<PersonalInfoBean>() {
            @Override
            public void onResponse(Call<PersonalInfoBean> call, Response<PersonalInfoBean> response) {
                // The three checks are joined, and no business flag is read. Any 2xx reply with a
                // decoded body counts as success.
                if (null != response && null == response.errorBody() && null != response.body()) {
                    cbk.onSuccess(response.body());
                } else {
                    // Both a non-2xx reply and a 2xx reply without a body end here and get their
                    // text from errorMessage.
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 提交用户教育信息
     *
     * @param userId
     * @param eduId
     * @param schoolName
     * @param startTime
     * @param endTime
     * @param degree
     * @param major
     * @param schoolDistrict
     * @param areaName
     * @param provinceCode
     * @param cityCode
     * @param areaCode
     * @param provinceName
     * @param cityName
     * @param cbk
     */
    public static void submitUserEduInfo(String userId,
                                         String eduId,
                                         String schoolName,
                                         String startTime,
                                         String endTime,
                                         String degree,
                                         String major,
                                         String schoolDistrict,
                                         String areaName,
                                         String provinceCode,
                                         String cityCode,
                                         String areaCode,
                                         String provinceName,
                                         String cityName,
                                         RequestCallBack<String> cbk) {

        Map<String, String> paramsMap = new HashMap<>();
        // userId and eduId are put as given; the remaining twelve fields pass through
        // stringEncode.
        paramsMap.put("userId", userId);
        paramsMap.put("eduId", eduId);
        paramsMap.put("schoolName", StringUtils.stringEncode(schoolName));
        paramsMap.put("startTime", StringUtils.stringEncode(startTime));
        paramsMap.put("endTime", StringUtils.stringEncode(endTime));
        paramsMap.put("degree", StringUtils.stringEncode(degree));
        paramsMap.put("major", StringUtils.stringEncode(major));
        paramsMap.put("schoolDistrict", StringUtils.stringEncode(schoolDistrict));
        paramsMap.put("areaName", StringUtils.stringEncode(areaName));
        paramsMap.put("provinceCode", StringUtils.stringEncode(provinceCode));
        paramsMap.put("cityCode", StringUtils.stringEncode(cityCode));
        paramsMap.put("areaCode", StringUtils.stringEncode(areaCode));
        paramsMap.put("provinceName", StringUtils.stringEncode(provinceName));
        paramsMap.put("cityName", StringUtils.stringEncode(cityName));

        // A single map carries the whole education entry through ReqHelper.getMap.
        Call<String> call = api.submitUserEduInfo(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The response, status and body checks share one condition here. A non-2xx reply
                // and an empty 2xx body both go to errorMessage.
                if (null != response && null == response.errorBody() && null != response.body()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optBoolean("bizSucc")) {
                            cbk.onSuccess(jsonObject.optString("errMsg"));
                        } else {
                            cbk.onFailure(jsonObject.optString("errMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cbk.onFailure("连接服务失败，请重试");
                    }
                } else {
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 用户提交工作信息
     *
     * @param userId     用户id
     * @param workId     工作id
     * @param firmName   公司名称
     * @param startTime  开始工作时间
     * @param endTime    离职时间
     * @param firmDuty   工作职务
     * @param jobContent 工作内容
     * @param cbk
     */
    public static void submitWorkInfo(String userId, String workId,
                                      String firmName,
                                      String startTime,
                                      String endTime,
                                      String firmDuty,
                                      String jobContent,
                                      RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // As in the education form, userId and workId go in unencoded, and the five descriptive
        // fields are encoded.
        paramsMap.put("userId", userId);
        paramsMap.put("workId", workId);
        paramsMap.put("firmName", StringUtils.stringEncode(firmName));
        paramsMap.put("startTime", StringUtils.stringEncode(startTime));
        paramsMap.put("endTime", StringUtils.stringEncode(endTime));
        paramsMap.put("firmDuty", StringUtils.stringEncode(firmDuty));
        paramsMap.put("jobContent", StringUtils.stringEncode(jobContent));

        // The API method called is submitUserWorkInfo, whose name differs from this method's.
        Call<String> call = api.submitUserWorkInfo(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response && null == response.errorBody() && null != response.body()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optBoolean("bizSucc")) {
                            // The errMsg string is what a successful work submission delivers to
                            // cbk.
                            cbk.onSuccess(jsonObject.optString("errMsg"));
                        } else {
                            cbk.onFailure(jsonObject.optString("errMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cbk.onFailure("连接服务失败，请重试");
                    }
                } else {
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });

    }

    /**
     * 邀约列表
     */
    public static void getInvitationList(String userId,
                                         String userType,
                                         int pageNo,
                                         int pageSize,
                                         final RequestCallBack<InvitationListBean> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // The page number here is named pageNo. It is sent in the same position as pageNum in the
        // other paged calls.
        Call<InvitationListBean> call = api.getInvitationList(StringUtils.stringEncode(userId)
                , StringUtils.stringEncode(userType)
                , pageNo
                , pageSize
                , ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<InvitationListBean>() {
            @Override
            public void onResponse(Call<InvitationListBean> call, Response<InvitationListBean> response) {
                // No isBizSucc check is made. The decoded InvitationListBean is handed over
                // whenever a 2xx body exists.
                if (null != response && null == response.errorBody() && null != response.body()) {
                    cbk.onSuccess(response.body());
                } else {
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<InvitationListBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 换绑手机
     */
    public static void updateRegCell(String userId, String cell1
            , String checkCode1
            , String cell2
            , String checkCode2, final RequestCallBack<String> cbk) {
        // Two phone numbers, each paired with its own code: cell1 with checkCode1 and cell2 with
        // checkCode2. All five values are encoded.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", StringUtils.stringEncode(userId));
        paramsMap.put("cell1", StringUtils.stringEncode(cell1));
        paramsMap.put("checkCode1", StringUtils.stringEncode(checkCode1));
        paramsMap.put("cell2", StringUtils.stringEncode(cell2));
        paramsMap.put("checkCode2", StringUtils.stringEncode(checkCode2));
        // The map is passed through ReqHelper.getMap only after all five entries are in place.
        Call<String> call = api.updateRegCell(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.optBoolean("bizSucc")) {
                                    // A successful change reports the reply's errMsg text.
                                    cbk.onSuccess(jsonObject.optString("errMsg"));
                                } else {
                                    cbk.onFailure(jsonObject.optString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cbk.onFailure("连接服务失败，请重试");
                            }
                        } else {
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取用户视频
     */
    public static void getUserVideos(String userId, String email, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // The reply is handled as text. On success, cbk gets only the errMsg string, not any list
        // from the body.
        Call<String> call = api.getUserVideos(StringUtils.stringEncode(userId), StringUtils.stringEncode(email)
                , ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // One joined condition decides whether the body is parsed at all.
                if (null != response && null == response.errorBody() && null != response.body()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optBoolean("bizSucc")) {
                            cbk.onSuccess(jsonObject.optString("errMsg"));
                        } else {
                            cbk.onFailure(jsonObject.optString("errMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cbk.onFailure("连接服务失败，请重试");
                    }
                } else {
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 提交爱好信息
     */
    public static void submitHobbyInfo(String userId, String hobby, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // userId and hobby are both encoded and passed as separate API arguments.
        Call<String> call = api.submitHobbyInfo(StringUtils.stringEncode(userId),
                StringUtils.stringEncode(hobby),
                ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.optBoolean("bizSucc")) {
                                    // The reply's errMsg comes back on success, as in the other
                                    // plain submit calls.
                                    cbk.onSuccess(jsonObject.optString("errMsg"));
                                } else {
                                    cbk.onFailure(jsonObject.optString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cbk.onFailure("连接服务失败，请重试");
                            }
                        } else {
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 提交性格标签信息
     */
    public static void submitCharacteristicInfo(String userId, String characteristic, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // Same shape as submitHobbyInfo, with the characteristic text in place of the hobby.
        Call<String> call = api.submitCharacteristicInfo(StringUtils.stringEncode(userId),
                StringUtils.stringEncode(characteristic),
                ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody()) {
                        if (null != response.body()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().toString());
                                if (jsonObject.optBoolean("bizSucc")) {
                                    cbk.onSuccess(jsonObject.optString("errMsg"));
                                } else {
                                    cbk.onFailure(jsonObject.optString("errMsg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cbk.onFailure("连接服务失败，请重试");
                            }
                        } else {
                            // An empty 2xx reply gives the status reason phrase.
                            cbk.onFailure(response.message());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 上传视频
     */
    public static void uploadVideo(String userid, String path, final RequestCallBack<String> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // As in uploadFile, the file is read only when the request body is written.
        File file = new File(path);
//构建body
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Same multipart shape as uploadFile, with the part and its description both named
        // userVideo.
        MultipartBody.Part body = MultipartBody.Part.createFormData("userVideo", file.getName(), requestBody);
        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), "userVideo");
        // An untyped call again, so the body is an Object converted with toString, and no timing
        // logs are written here.
        Call call = api.uploadVideo(StringUtils.stringEncode(userid), description, body, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    if (response.errorBody() == null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // The server's returnValue is passed on as the success result.
                                cbk.onSuccess(jsonObject.optString("returnValue"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 提交视频绑定信息
     */
    public static void submitVideoInfo(String userId, String videoAccessAddr, String videoId, String firstImage, String videoType, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // All five values go in unencoded. videoAccessAddr is sent as videoUrl and firstImage as
        // videoCover.
        paramsMap.put("userId", userId);
        paramsMap.put("videoUrl", videoAccessAddr);
        paramsMap.put("videoId", videoId);
        paramsMap.put("videoCover", firstImage);
        paramsMap.put("videoType", videoType);
        Call<String> call = api.submitVideoInfo(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Combined check; the JSON is parsed only for a 2xx reply with a body.
                if (null != response && null == response.errorBody() && null != response.body()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optBoolean("bizSucc")) {
                            // A successful binding reports errMsg.
                            cbk.onSuccess(jsonObject.optString("errMsg"));
                        } else {
                            cbk.onFailure(jsonObject.optString("errMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cbk.onFailure("连接服务失败，请重试");
                    }
                } else {
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取校企合作列表
     */
    public static void getCompanyCoopList(String userId,
                                          int pageNum,
                                          int pageSize,
                                          final RequestCallBack<CompanyCoopBean> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // Only userId is encoded; the paging ints pass through unchanged.
        Call<CompanyCoopBean> call = api.getCompanyCoopList(StringUtils.stringEncode(userId),
                pageNum,
                pageSize,
                ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<CompanyCoopBean>() {
            @Override
            public void onResponse(Call<CompanyCoopBean> call, Response<CompanyCoopBean> response) {
                // Success needs a 2xx reply, a decoded body and a true business flag, all in one
                // condition.
                if (null != response && null == response.errorBody() && null != response.body()
                        && response.body().isBizSucc()) {
                    cbk.onSuccess(response.body());
                } else {
                    // a failed business result carries the server's message in its body
                    cbk.onFailure(null != response.body() ? response.body().getErrMsg() : errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<CompanyCoopBean> call, Throwable t) {
                // Unlike the other calls, the throwable's own message reaches the callback, and
                // that message can be null for some exceptions.
                cbk.onFailure(t.getMessage());
            }
        });
    }

    /**
     * 回复邀约
     */
    public static void replyInvition(String userId, String id,
                                     int operateFlag,
                                     final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // userId and id are encoded; operateFlag is an int and is passed unencoded.
        Call<String> call = api.replyInvitation(StringUtils.stringEncode(userId)
                , StringUtils.stringEncode(id)
                , operateFlag, ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        try {

                            // The body is already a String, so it is parsed without toString. The
                            // result is the same as in the other text endpoints.
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optBoolean("bizSucc")) {
                                cbk.onSuccess(jsonObject.optString("errMsg"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        // Non-2xx replies to the reply request are reported through errorMessage.
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });

    }

    /**
     * 上传用户头像文件
     */
    public static void uploadAvatarFile(String userid, String path, final RequestCallBack<String> cbk) {
        Map<String, String> params = new HashMap<>();
        params = ReqHelper.getMap(params);
        // The file is read lazily when the body is written, so a bad path fails through onFailure.
        File file = new File(path);
//构建body
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Part and description are both named userImg; the rest mirrors uploadFile.
        MultipartBody.Part body = MultipartBody.Part.createFormData("userImg", file.getName(), requestBody);
        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), "userImg");
        Call call = api.uploadAvatarFile(StringUtils.stringEncode(userid), description, body, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    if (response.errorBody() == null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // The returnValue field from the reply is what reaches onSuccess.
                                cbk.onSuccess(jsonObject.optString("returnValue"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 提交头像地址
     */
    public static void submitAvatarInfo(String userId, String userImgUrl, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // userImgUrl is passed as given, without stringEncode, while userId is encoded.
        Call<String> call = api.submitAvatarInfo(StringUtils.stringEncode(userId)
                , userImgUrl, ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response && null == response.errorBody() && null != response.body()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        if (jsonObject.optBoolean("bizSucc")) {
                            // On success the errMsg text is delivered, not the address that was
                            // sent.
                            cbk.onSuccess(jsonObject.optString("errMsg"));
                        } else {
                            cbk.onFailure(jsonObject.optString("errMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cbk.onFailure("连接服务失败，请重试");
                    }
                } else {
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 视频简历示例
     */
    public static void getVideoExample(final RequestCallBack<VideoExampleBean> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // No arguments besides the common map from ReqHelper.getMap.
        Call<VideoExampleBean> call = api.getVideoExample(ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<VideoExampleBean>() {
            @Override
            public void onResponse(Call<VideoExampleBean> call, Response<VideoExampleBean> response) {
                // The combined response, status and body check comes first and the business flag
                // second, so the bean's errMsg is used only when a body was decoded.
                if (null != response && null == response.errorBody() && null != response.body()) {
                    if (response.body().isBizSucc()) {
                        cbk.onSuccess(response.body());
                    } else {
                        cbk.onFailure(response.body().getErrMsg());
                    }
                } else {
                    cbk.onFailure(errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<VideoExampleBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 获取个人视频简历
     */
    public static void getPersonalVideo(String userId, final RequestCallBack<PersonalVideoBean> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // userId is sent as given, without stringEncode.
        Call<PersonalVideoBean> call = api.getPersonalVideo(userId, ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<PersonalVideoBean>() {
            @Override
            public void onResponse(Call<PersonalVideoBean> call, Response<PersonalVideoBean> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        // The decoded PersonalVideoBean is returned only when its flag is true.
                        if (response.body().isBizSucc()) {
                            cbk.onSuccess(response.body());
                        } else {
                            cbk.onFailure(response.body().getErrMsg());
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalVideoBean> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 删除个人视频简历
     */
    public static void deletePersonalVideo(String userId, String videoId, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // Both ids are sent unencoded, and the reply is handled as plain text.
        Call<String> call = api.deletePersonalVideo(userId, videoId, ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {

                        try {
                            // The String body is parsed directly; a false bizSucc reports the
                            // server's errMsg.
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optBoolean("bizSucc")) {
                                cbk.onSuccess(jsonObject.optString("errMsg"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 点赞
     */
    public static void clickALike(String userId, String videoId, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // Same request shape as deletePersonalVideo: two unencoded ids plus the common map.
        Call<String> call = api.clickALike(userId, videoId, ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // A recorded like reports the reply's errMsg as its success text.
                                cbk.onSuccess(jsonObject.optString("errMsg"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 取消点赞
     */
    public static void cancelALike(String userId, String videoId, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // Mirrors clickALike against the cancel endpoint, with identical reply handling.
        Call<String> call = api.cancelALike(userId, videoId, ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // Success and failure both draw their text from errMsg; only the
                                // bizSucc flag tells them apart.
                                cbk.onSuccess(jsonObject.optString("errMsg"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }


    /**
     * 播放次数
     */
    public static void submitWatchRecord(String userId, String videoId, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // Sends the two ids unencoded to record one playback.
        Call<String> call = api.submitWatchRecord(userId, videoId, ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // A successful record reports errMsg.
                                cbk.onSuccess(jsonObject.optString("errMsg"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 意见反馈
     */
    public static void submitFeedback(String userId, String feedbackContent, final RequestCallBack<String> cbk) {
        Map<String, String> paramsMap = new HashMap<>();
        // Only the feedback text is encoded; userId is sent as given.
        Call<String> call = api.submitFeedback(userId, StringUtils.stringEncode(feedbackContent), ReqHelper.getMap(paramsMap));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (null != response) {
                    if (null == response.errorBody() && null != response.body()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.optBoolean("bizSucc")) {
                                // The reply's errMsg is passed on when the feedback is accepted.
                                cbk.onSuccess(jsonObject.optString("errMsg"));
                            } else {
                                cbk.onFailure(jsonObject.optString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cbk.onFailure("连接服务失败，请重试");
                        }
                    } else {
                        cbk.onFailure(errorMessage(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                cbk.onFailure("连接服务失败，请重试");
            }
        });
    }

    /**
     * 错误信息：错误响应的内容，没有内容时为状态说明
     */
    private static String errorMessage(Response<?> response) {
        // string() reads the whole error body as text. When there is no error body, as for a 2xx
        // reply without content, the status reason phrase from response.message() is used instead.
        try {
            return null != response.errorBody() ? response.errorBody().string() : response.message();
        } catch (IOException e) {
            // If reading the error body throws an IOException, the caller still gets the reason
            // phrase instead of an exception.
            return response.message();
        }
    }
}
