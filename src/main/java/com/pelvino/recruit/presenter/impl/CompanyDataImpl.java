/*
 * Backs the company-profile form: it loads area info, uploads document images, validates every
 * field and submits the profile. initialized() fetches areas, stores them through DataStorageUtils
 * and hands the city list to CompanyDataView. uploadFile() passes each upload's result string back
 * to the view together with the caller's type number, unchanged. submitCompanyInfo() first runs
 * isLegalInfo(), which stops at the first bad field with a toast, and sends the request only when
 * every check passes.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvino.recruit.model.bean.AreaBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.uicompany.fragment.CompanyFragment;
import com.pelvino.recruit.uicompany.view.CompanyDataView;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.utils.ToastUtils;

import java.text.DecimalFormat;

/**
 * @类名 CompanyDataImpl
 * @包名 com.pelvino.recruit.presenter.impl
 * @描述 完善公司信息
 */
public class CompanyDataImpl implements BasePresenter {

    /**
     * Pattern "#.00" always gives exactly two decimals: "100" becomes "100.00" and "1234.5"
     * becomes "1234.50"; extra decimals are rounded by DecimalFormat's default half-even mode.
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    private Activity mActivity;

    private CompanyDataView mView;

    public CompanyDataImpl(Activity activity, CompanyDataView view) {
        mActivity = activity;
        mView = view;
    }

    @Override
    public void initialized() {
        // The area result is saved before the view gets its city list, so anything that reads the
        // stored area info after this callback sees the same data.
        RecruitService.getAreaInfo(new RequestCallBack<AreaBean>() {
            @Override
            public void onSuccess(AreaBean data) {
                DataStorageUtils.saveAreaInfo(data);
                mView.getAreaInfo(data.getCitylist());
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the view gets no city list; only a toast with the fixed prefix and
                // the server message appears.
                ToastUtils.showToastShort("获取城市信息失败，" + errorMessage);
            }
        });
    }

    /**
     * @param filePath 需要上传的文件地址
     * @param type     区分第几类
     * @Description:上传文件
     */
    public void uploadFile(String filePath, final int type) {
        // A null or empty path makes no request and no callback, so the view hears neither
        // uploadFile() nor uploadFileFailure() for that type.
        if (!TextUtils.isEmpty(filePath)) {
            RecruitService.uploadFile(DataStorageUtils.getUserId(), filePath, new RequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showToastShort("上传成功");
                    // type is echoed back untouched; for example uploadFile(path, 2) reports to
                    // mView.uploadFile(result, 2), which lets one view handle several uploads.
                    mView.uploadFile(data, type);
                }

                @Override
                public void onFailure(String errorMessage) {
                    ToastUtils.showToastShort("上传失败," + errorMessage);
                    // Failure also passes type back, so the view knows which upload failed.
                    mView.uploadFileFailure(errorMessage, type);
                }
            });
        }
    }

    /**
     * @Description: 提交公司信息
     */
    public void submitCompanyInfo(String firmName, int firmScale, String cityNam, String cityCode,
                                  String provinceName, String provinceCode, String reprName, String reprIdcard,
                                  int firmSize, String bizLicenseUrl, String bizLicenseNo, String certificationAuthority, String regAmt) {
        // firmScale and firmSize are ints turned into text here, so isLegalInfo's empty checks on
        // them pass for any value, 0 included; the user id is read twice, once for checking and
        // once for sending.
        if (isLegalInfo(DataStorageUtils.getUserId(), firmName, firmScale + "", cityNam, cityCode,
                provinceName, provinceCode, reprName, reprIdcard, firmSize + "",
                bizLicenseUrl, bizLicenseNo, certificationAuthority, regAmt)) {
            RecruitService.submitCompanyInfo(DataStorageUtils.getUserId(), firmName, firmScale + "", cityNam, cityCode,
                    provinceName, provinceCode, reprName, reprIdcard, firmSize + "",
                    bizLicenseUrl, bizLicenseNo, certificationAuthority, df.format(Double.parseDouble(regAmt)), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ToastUtils.showToastShort(data);
                            // The flag must be read before it is saved: on the first submission
                            // the company home activity is started while this one stays open, and
                            // on later edits CompanyFragment reloads and this activity finishes.
                            // Both branches leave the flag true.
                            if (!DataStorageUtils.isSubmitCommanyInfo()) {
                                DataStorageUtils.saveSubmitCommanyInfo(true);
                                mActivity.startActivity(new Intent(mActivity, CompanyHomeActivity.class));
                            } else {
                                DataStorageUtils.saveSubmitCommanyInfo(true);
                                CompanyFragment.postSearchCompanyInfo();
                                mActivity.finish();
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            ToastUtils.showToastShort(errorMessage);
                        }
                    });
        }
    }

    /**
     * @param userId                 用户id
     * @param firmName               企业名称
     * @param firmScale              企业行业
     * @param cityNam                所在城市名
     * @param cityCode               城市编码
     * @param provinceName           公司所在省份
     * @param provinceCode           公司所在省份编码
     * @param reprName               法人代表
     * @param reprIdcard             法人代表身份信息
     * @param firmSize               公司人数
     * @param bizLicenseUrl          营业执照缩略图地址
     * @param bizLicenseNo           营业执照编码
     * @param certificationAuthority 认证授权书地址
     * @param regAmt                 企业注册资本
     * @Description:判断用户填写公司信息是否合法
     */
    public boolean isLegalInfo(String userId, String firmName, String firmScale, String cityNam,
                               String cityCode, String provinceName, String provinceCode, String reprName,
                               String reprIdcard, String firmSize, String bizLicenseUrl, String bizLicenseNo,
                               String certificationAuthority, String regAmt) {
        // Checks run in a fixed order and stop at the first failure, which shows one toast and
        // returns false; true is returned only if every check passes.
        boolean isLegal;
        // Order: user id, firm name, industry, city, province, representative name, ID card
        // presence then format, staff size, licence image, licence number, certificate, capital.
        // cityCode and provinceCode are not checked.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToastShort("用户id不能为空");
            isLegal = false;
        } else {
            if (TextUtils.isEmpty(firmName)) {
                ToastUtils.showToastShort("企业名称不能为空");
                isLegal = false;
            } else {
                if (TextUtils.isEmpty(firmScale)) {
                    ToastUtils.showToastShort("请先选择企业行业类别");
                    isLegal = false;
                } else {
                    if (TextUtils.isEmpty(cityNam)) {
                        ToastUtils.showToastShort("请先选择企业所在城市");
                        isLegal = false;
                    } else {
                        if (TextUtils.isEmpty(provinceName)) {
                            ToastUtils.showToastShort("请先选择企业所在省份");
                            isLegal = false;
                        } else {
                            if (TextUtils.isEmpty(reprName)) {
                                ToastUtils.showToastShort("请先填写法人代表名字");
                                isLegal = false;
                            } else {
                                if (TextUtils.isEmpty(reprIdcard)) {
                                    ToastUtils.showToastShort("请先填写法人代表身份证信息");
                                    isLegal = false;
                                } else {
                                    // The ID card format test runs only after the empty check, so
                                    // an empty value gets the fill-in message rather than the
                                    // format one.
                                    if (!FormatUtils.isIdCard(reprIdcard)) {
                                        ToastUtils.showToastShort("法人代表身份证信息有误");
                                        isLegal = false;
                                    } else {
                                        if (TextUtils.isEmpty(firmSize)) {
                                            ToastUtils.showToastShort("请先选择企业人数范围");
                                            isLegal = false;
                                        } else {
                                            if (TextUtils.isEmpty(bizLicenseUrl)) {
                                                ToastUtils.showToastShort("请先上传企业营业执照");
                                                isLegal = false;
                                            } else {
                                                if (TextUtils.isEmpty(bizLicenseNo)) {
                                                    ToastUtils.showToastShort("请先填写企业注册编码");
                                                    isLegal = false;
                                                } else {
                                                    // The registration number must be exactly 15 or 18
                                                    // characters: "12345" fails here, and the character
                                                    // test in FormatUtils.isPassWordLegal is reached
                                                    // only for those two lengths.
                                                    if(bizLicenseNo.length() != 15 && bizLicenseNo.length() !=18) {
                                                        ToastUtils.showToastShort("输入的注册编码有误，请重新核实");
                                                        isLegal = false;
                                                    } else if(!FormatUtils.isPassWordLegal(bizLicenseNo)){
                                                        ToastUtils.showToastShort("输入的注册编码含有非法字符，请重新核实");
                                                        isLegal = false;
                                                    }else {
                                                        if (TextUtils.isEmpty(certificationAuthority)) {
                                                            ToastUtils.showToastShort("请先上传企业认证授权书");
                                                            isLegal = false;
                                                        } else {
                                                            if (TextUtils.isEmpty(regAmt)) {
                                                                ToastUtils.showToastShort("请先填写企业注册资本");
                                                                isLegal = false;
                                                            } else if (!regAmt.matches("\\d+\\.?\\d*|\\.\\d+")) {
                                                                ToastUtils.showToastShort("输入的注册资本有误，请重新核实");
                                                                isLegal = false;
                                                            } else {
                                                                isLegal = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isLegal;
    }
}
