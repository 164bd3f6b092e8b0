/*
 * Edits a company's registration profile. The screen is prefilled from a serialized firm-info
 * extra, offers bottom pickers for industry, headcount range, province and city, and passes every
 * field to CompanyDataImpl on submit. Province and city choices depend on the area list delivered
 * through getAreaInfo, whose order ties picker positions to area entries. The business license and
 * the authorization letter each follow the same cycle: a tap on the row text picks a local image,
 * after a storage permission check on Android 6.0 and later, and a second tap uploads it. The
 * uploadFile or uploadFileFailure callback then resets the row, and only network URLs are ever
 * submitted, never local paths.
 */
package com.pelvino.recruit.uicompany.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.model.bean.AreaBean;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.presenter.impl.CompanyDataImpl;
import com.pelvino.recruit.support.ImageLibrary.ImageLoader;
import com.pelvino.recruit.support.ImageLibrary.ImgSelActivity;
import com.pelvino.recruit.support.ImageLibrary.ImgSelConfig;
import com.pelvino.recruit.uicompany.view.CompanyDataView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.BlueLevelView;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.NoLevelView;
import com.pelvino.recruit.widget.OneLevelView;
import com.pelvino.recruit.widget.pickerview.PickerDialogShowUtil;

import java.util.ArrayList;
import java.util.List;

public class CompanyDataActivity extends BaseFragmentActivity implements CompanyDataView{
    /**
     * Activity result code for the license image picker. Permission requests are matched
     * separately, and the license row asks for permission under REQUEST_CODE_2 instead.
     */
    private static final int REQUEST_CODE_1 = 0;
    /**
     * Activity result code for the authorization image picker, and also the permission request
     * code used by the license row; onRequestPermissionsResult maps that permission result back to
     * a picker opened with REQUEST_CODE_1.
     */
    private static final int REQUEST_CODE_2 = 1;
    private CustomTopTitleView mTitle;
    private NoLevelView mViewName;
    private OneLevelView mViewType;
    private TextView mTvProvince;
    private TextView mTvCity;
    private NoLevelView mViewCorporation;
    private NoLevelView mViewCorporationIp;
    private OneLevelView mViewPeopleRange;
    private BlueLevelView mViewLicense;
    private BlueLevelView mViewShouquan;
    private NoLevelView mViewReaisterNum;
    private EditText mEtRegisterCapital;
    private Button mBtnSubmit;

    //公司信息
    private SearchCompanyInfoBean.RecruitFirmInfoBean infoBean;
    //城市编码
    private String cityCode;
    //省份编码
    private String provinceCode;
    //公司类型
    private int firmScale;
    //公司规模
    private int firmSize;

    //营业执照上传图片的地址
    private String licensePath;
    //营业执照的网络地址
    private String licenseUrl;

    //授权书上传文件的地址
    private String shouquanPath;
    //授权书的网络地址
    private String shouquanUrl;

    /**
     * Created in initData and used for file uploads and the final submission, so the upload taps
     * depend on it being set.
     */
    private CompanyDataImpl mPresenter;
    //存放省份的列表数据
    private List<String> mProviceList = new ArrayList<>();
    //存放城市的列表数据
    private List<String> mCityList = new ArrayList<>();
    //省份是否被选择
    private boolean isProvinceSelected = false;
    //省份选择的位置
    private int  provincePositon;
    /**
     * Full province tree in delivery order. mProviceList is built from it in the same order, so a
     * province picker position indexes straight into this list, and provincePositon indexes it
     * again when the city picker opens.
     */
    List<AreaBean.ProvinceListBean> mAreasList = new ArrayList<>();

    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, SimpleDraweeView draweeView) {
            draweeView.setController(FrescoUtils.getController(Uri.parse("file://" + path), draweeView));
        }
    };

    // 自定义配置
    private ImgSelConfig imgSelConfig = new ImgSelConfig.Builder(loader)
            // 是否多选
            .multiSelect(false)
            // 标题
            .title("图片")
            // 标题文字颜色
            .titleColor(0xFFffffff)
            // 是否需要裁剪
            .needCrop(false)
            // 第一个是否显示相机
            .needCamera(true)
            // 标题背景颜色
            .titleBgColor(0xFF353535)
            .build();
    @Override
    public void initView() {
        // Null when the screen opens without existing firm data; initData then skips prefilling,
        // codes and URLs stay null and firmScale and firmSize stay 0.
        infoBean = (SearchCompanyInfoBean.RecruitFirmInfoBean)getIntent().getSerializableExtra("company_firm_info");
        mTitle = (CustomTopTitleView) findViewById(R.id.view_company_data_activity_title);
        mTitle.setCenterTitle("企业资料");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewName = (NoLevelView) findViewById(R.id.view_company_data_name);
        //公司类型
        mViewType = (OneLevelView) findViewById(R.id.view_company_data_type);
        mViewType.setOnClickListener(onClickListener);
        //省份选择
        mTvProvince = (TextView) findViewById(R.id.tv_company_data_province);
        mTvProvince.setOnClickListener(onClickListener);
        //城市选择
        mTvCity = (TextView) findViewById(R.id.tv_company_data_city);
        mTvCity.setOnClickListener(onClickListener);
        //法人代表
        mViewCorporation = (NoLevelView) findViewById(R.id.view_company_data_corporation);
        //法人身份证号码
        mViewCorporationIp = (NoLevelView) findViewById(R.id.view_company_data_corporation_ip);
        //公司人数范围
        mViewPeopleRange = (OneLevelView) findViewById(R.id.view_company_data_people_range);
        mViewPeopleRange.setOnClickListener(onClickListener);
        //营业执照
        mViewLicense = (BlueLevelView) findViewById(R.id.view_company_data_license);
        //授权书
        mViewShouquan = (BlueLevelView) findViewById(R.id.view_company_data_shouquan);
        mViewShouquan.setOnClickListener(onClickListener);
        //工商注册号
        mViewReaisterNum = (NoLevelView) findViewById(R.id.view_company_data_reaister_num);
        //注册资本
        mEtRegisterCapital = (EditText) findViewById(R.id.et_company_data_register_capital);
        //确定提交
        mBtnSubmit = (Button) findViewById(R.id.btn_company_data_submit);
        mBtnSubmit.setOnClickListener(onClickListener);

        // The row text acts as a two-step button: onActivityResult sets its selected flag once an
        // image is picked, so the next tap uploads licensePath, while an unselected text opens the
        // picker.
        mViewLicense.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新点击上传文件
                if(mViewLicense.getmTvContent().isSelected()){
                    ToastUtils.showToastShort("开始上传文件");
                    //上传文件
                    mPresenter.uploadFile(licensePath, Constant.FileType.COMPANY_LICENSE.type);
                    // Stays until uploadFile or uploadFileFailure replaces it with the result for
                    // the COMPANY_LICENSE type.
                    mViewLicense.getmTvContent().setText("正在上传...");
                }else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                        // When permission is missing, the picker is opened later from
                        // onRequestPermissionsResult, which receives permission code 1 and
                        // launches with REQUEST_CODE_1.
                        if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                            //请求权限
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_2);
                        }else{
                            ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_1);
                        }
                    }else {
                        ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_1);
                    }
                }
            }
        });
        // Tapping the thumbnail opens the license picker directly, without the permission check
        // that the text row makes.
        mViewLicense.getmImagePreview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_1);
            }
        });

        // Same pick-then-upload cycle as the license row, but it stores shouquanPath, uploads with
        // the COMPANY_PROXY type and uses REQUEST_CODE_2 for the picker.
        mViewShouquan.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新点击上传文件
                if(mViewShouquan.getmTvContent().isSelected()){
                    ToastUtils.showToastShort("开始上传文件");
                    //上传文件
                    mPresenter.uploadFile(shouquanPath, Constant.FileType.COMPANY_PROXY.type);
                    mViewShouquan.getmTvContent().setText("正在上传...");
                }else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                        // This row asks for permission under code 2, so onRequestPermissionsResult
                        // can tell it apart from the license row's code 1.
                        if(ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                            //请求权限
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }else{
                            ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_2);
                        }
                    }else {
                        ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_2);
                    }
                }
            }
        });
        mViewShouquan.getmImagePreview().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_2);
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.cv_activity_company_data;
    }

    @Override
    public void initData() {
        if(infoBean != null){
            provinceCode = infoBean.getProvinceCode();
            cityCode = infoBean.getCityCode();
            // firmScale and firmSize are positions in Constant.INDUSTRY and Constant.COMPANY_SIZE,
            // which is how the labels are looked up below; for example, a firmSize of 2 shows the
            // third size label.
            firmScale = infoBean.getFirmScale();
            firmSize = infoBean.getFirmSize();
            // Existing URLs are kept so that submitting without a new upload sends the documents
            // already on file.
            licenseUrl = infoBean.getBizLicenseUrl();
            shouquanUrl = infoBean.getCertificationAuthority();
            mViewName.setContentText(infoBean.getFirmName());
            mViewType.setContentText(Constant.INDUSTRY.get(infoBean.getFirmScale()));
            mTvProvince.setText(infoBean.getProvinceName());
            mTvCity.setText(infoBean.getCityName());
            mViewCorporation.setContentText(infoBean.getReprName());
            mViewCorporationIp.setContentText(infoBean.getReprIdcard());
            mViewPeopleRange.setContentText(Constant.COMPANY_SIZE.get(infoBean.getFirmSize()));
            // Only documents already on file get a thumbnail and the re-upload label.
            if(!TextUtils.isEmpty(infoBean.getBizLicenseUrl())){
                FrescoUtils.showThumb(Uri.parse(infoBean.getBizLicenseUrl()), mViewLicense.getmImagePreview());
                mViewLicense.getmImagePreview().setVisibility(View.VISIBLE);
                mViewLicense.getmTvContent().setText("重新上传");
            }
            if(!TextUtils.isEmpty(infoBean.getCertificationAuthority())){
                FrescoUtils.showThumb(Uri.parse(infoBean.getCertificationAuthority()), mViewShouquan.getmImagePreview());
                mViewShouquan.getmImagePreview().setVisibility(View.VISIBLE);
                mViewShouquan.getmTvContent().setText("重新上传");
            }
            mViewReaisterNum.setContentText(infoBean.getBizLicenseNo());
            // The string concatenation turns the registered amount into text for the field.
            mEtRegisterCapital.setText(infoBean.getRegAmt()+"");
        }

        mPresenter = new CompanyDataImpl(mActivity, this);
        mPresenter.initialized();
        // Prepares the shared picker dialog. Each case below fills it with setPickerData before
        // calling showAtLocation, which replaces the previous title, data and listener.
        PickerDialogShowUtil.build(mActivity);




    }


    //点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case that opens a picker stores the chosen position or code in a field that
            // submit later reads.
            switch (v.getId()){
                //公司类型选择
                case R.id.view_company_data_type:
                    PickerDialogShowUtil.setPickerData("公司行业类别", Constant.INDUSTRY, new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void onePickerSelected(int position, String message) {
                            mViewType.setContentText(message);
                            // The picker position is stored as the industry code. For example,
                            // picking the first entry gives 0, which is also what is submitted if
                            // no industry was ever loaded or picked.
                            firmScale =position;
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                //省地址选择
                case R.id.tv_company_data_province:
                    // Empty until getAreaInfo has delivered provinces, so an early tap only shows
                    // a failure toast.
                    if (mProviceList != null && mProviceList.size()>0) {
                        PickerDialogShowUtil.setPickerData("选择省份", mProviceList, new PickerDialogShowUtil.OnPickerListener() {
                            @Override
                            public void onePickerSelected(int position, String message) {
                                // A city chosen before belongs to the old province.
                                if (!TextUtils.equals(provinceCode, mAreasList.get(position).getCode())) {
                                    mTvCity.setText("");
                                    cityCode = null;
                                }
                                // Unlocks the city picker. Re-picking the same province keeps the
                                // current city, because the codes compared above match.
                                isProvinceSelected = true;
                                mTvProvince.setText(message);
                                // Lets the city picker read this province's cities from
                                // mAreasList.
                                provincePositon = position;
                                provinceCode = mAreasList.get(position).getCode();

                            }
                        });
                        PickerDialogShowUtil.showAtLocation(v, Gravity.BOTTOM,0, 0);
                    }else{
                        ToastUtils.showToastShort("省份信息获取失败");
                    }
                    break;
                //城市地址选择
                case R.id.tv_company_data_city:
                    // Set either by a province pick or by getAreaInfo matching the prefilled
                    // province name.
                    if (isProvinceSelected) {
                        if (mCityList != null) {
                            // Rebuilt on every open from the selected province, so a picker
                            // position equals the index in that province's item list used for
                            // cityCode.
                            mCityList.clear();
                        }
                        for (AreaBean.ProvinceListBean.CityListBean entity : mAreasList.get(provincePositon).getItems()) {
                            mCityList.add(entity.getName());
                        }
                        PickerDialogShowUtil.setPickerData("选择公司所在城市", mCityList, new PickerDialogShowUtil.OnPickerListener() {
                            @Override
                            public void onePickerSelected(int position, String message) {

                                mTvCity.setText(message);
                                cityCode = mAreasList.get(provincePositon).getItems().get(position).getCode();
                            }
                        });
                        PickerDialogShowUtil.showAtLocation(v, Gravity.BOTTOM,0, 0);
                    } else {
                        ToastUtils.showToastShort("请先选择公司所在省份");
                    }
                    break;
                //公司人群范围
                case R.id.view_company_data_people_range:
                    PickerDialogShowUtil.setPickerData("公司人数范围", Constant.COMPANY_SIZE, new PickerDialogShowUtil.OnPickerListener() {
                        @Override
                        public void onePickerSelected(int position, String message) {
                            // As with the industry, the picker position itself is the headcount
                            // code that submit sends.
                            firmSize = position;
                            mViewPeopleRange.setContentText(message);
                        }
                    });
                    PickerDialogShowUtil.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    break;
                //提交
                case R.id.btn_company_data_submit:
                    // Sends the display names together with the codes for city and province, and
                    // the stored network URLs. An image that was picked but not yet uploaded is
                    // not included, so the previous URL, or null, goes instead.
                    mPresenter.submitCompanyInfo(
                            mViewName.getContentText(),firmScale,mTvCity.getText().toString(),
                            cityCode, mTvProvince.getText().toString(), provinceCode,
                            mViewCorporation.getContentText(), mViewCorporationIp.getContentText(),
                            firmSize, licenseUrl, mViewReaisterNum.getContentText(), shouquanUrl, mEtRegisterCapital.getText().toString());
                    break;
            }
        }
    };

    /**
     * 获取省市区
     * @param provinceListBeen
     */
    @Override
    public void getAreaInfo(List<AreaBean.ProvinceListBean> provinceListBeen) {
        // Replaces rather than appends, so a second delivery does not duplicate provinces or shift
        // their positions.
        if (mAreasList != null) {
            mAreasList.clear();
        }
        mAreasList.addAll(provinceListBeen);

        if (mProviceList != null) {
            mProviceList.clear();
        }

        if (provinceListBeen != null && provinceListBeen.size()>0) {
            for (AreaBean.ProvinceListBean entity : provinceListBeen) {
                mProviceList.add(entity.getName());
            }
            // Restores the picker position of a prefilled province, so its cities can be chosen
            // without picking the province again. The loop has no break, so the last entry with a
            // matching name wins.
            if(infoBean != null && !TextUtils.isEmpty(infoBean.getProvinceName())){
                for (int i = 0; i < mProviceList.size(); i++){
                    if(TextUtils.equals(infoBean.getProvinceName(), mProviceList.get(i))){
                        provincePositon = i;
                        isProvinceSelected = true;
                    }
                }
            }

        }
    }

    @Override
    public void uploadFile(String url,int type) {
        // type tells which row's upload finished; a type matching neither row changes nothing.
        if(type == Constant.FileType.COMPANY_LICENSE.type){
            licenseUrl = url;
            mViewLicense.getmTvContent().setText("重新上传");
            // Clearing the selected flag makes the next text tap open the picker instead of
            // uploading the same file again.
            mViewLicense.getmTvContent().setSelected(false);
        }else if(type == Constant.FileType.COMPANY_PROXY.type){
            shouquanUrl = url;
            mViewShouquan.getmTvContent().setText("重新上传");
            mViewShouquan.getmTvContent().setSelected(false);
        }
    }

    @Override
    public void uploadFileFailure(String errmessage,int type) {
        // The URL fields stay unchanged, so submit still sends the last successful or prefilled
        // URL.
        if(type == Constant.FileType.COMPANY_LICENSE.type){
            mViewLicense.getmTvContent().setText("上传失败");
            // The flag is cleared here too, so retrying means picking an image again; licensePath
            // still holds the last pick until then.
            mViewLicense.getmTvContent().setSelected(false);
        }else if(type == Constant.FileType.COMPANY_PROXY.type){
            mViewShouquan.getmTvContent().setText("上传失败");
            mViewShouquan.getmTvContent().setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, with a result other than RESULT_OK, leaves the row as it was.
        if(requestCode == REQUEST_CODE_1){
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                List<String> pathList = data.getStringArrayListExtra("result");
                if(pathList != null && pathList.size() > 0){
                    licensePath = pathList.get(0).toString();
                    FrescoUtils.showThumb(Uri.parse("file://" + pathList.get(0)), mViewLicense.getmImagePreview());
                    mViewLicense.getmImagePreview().setVisibility(View.VISIBLE);
                    mViewLicense.setContentText("开始上传");
                    // The preview was just made visible, so this always sets the flag that turns
                    // the next text tap into an upload.
                    mViewLicense.getmTvContent().setSelected(mViewLicense.getmImagePreview().getVisibility()==View.VISIBLE);
                }else {
                    ToastUtils.showToastShort("未选择文件");
                }
            }
        }else if(requestCode == REQUEST_CODE_2){
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                List<String> pathList = data.getStringArrayListExtra("result");
                if(pathList != null && pathList.size() > 0){
                    shouquanPath = pathList.get(0).toString();
                    FrescoUtils.showThumb(Uri.parse("file://" + pathList.get(0)), mViewShouquan.getmImagePreview());
                    mViewShouquan.getmImagePreview().setVisibility(View.VISIBLE);
                    mViewShouquan.setContentText("开始上传");
                    mViewShouquan.getmTvContent().setSelected(mViewShouquan.getmImagePreview().getVisibility()==View.VISIBLE);
                }else {
                    ToastUtils.showToastShort("未选择文件");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission codes are separate from activity result codes: code 1, REQUEST_CODE_2, came
        // from the license row and reopens the license picker.
        if(requestCode == REQUEST_CODE_2){
            // Only one permission is requested, so the first entry holds its result; an
            // interrupted request gives none.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // A denial opens nothing; the user has to tap the row again to be asked once more.
            if (granted) {
                ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_1);
            }
        }else if(requestCode == 2){
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                ImgSelActivity.startActivity(mActivity, imgSelConfig, REQUEST_CODE_2);
            }
        }
    }
}
