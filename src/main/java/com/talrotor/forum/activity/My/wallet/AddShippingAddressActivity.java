package com.talrotor.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrotor.forum.MyApplication;
import com.talrotor.forum.base.BaseActivity;
import com.talrotor.forum.common.ResponseCallback;
import com.talrotor.forum.entity.BaseResultEntity;
import com.talrotor.forum.entity.wallet.MyShippingAddressEntity;
import com.talrotor.forum.event.AddressHolder;
import com.talrotor.forum.loader.ForumApi2;
import com.talrotor.forum.util.DensityUtil;
import com.squareup.okhttp.Request;

/**
 * 新增或编辑收货地址。
 * Extras: "type_address_edit" (true to edit) and "data_address_edit" (the address being edited).
 * Result codes: 101 after an address was added, 102 after one was edited (the address lists reload
 * on both); an edited address is also posted as an AddressHolder so the pay page can refresh it.
 */
public class AddShippingAddressActivity extends BaseActivity {

    private EditText nameEdit, mobileEdit, provinceEdit, cityEdit, areaEdit, detailEdit;
    private CheckBox defaultCheck;

    private boolean isEdit;
    private MyShippingAddressEntity.MyShippingAddressData editAddress;

    private ForumApi2<BaseResultEntity> saveRequest;
    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isEdit = getIntent().getBooleanExtra("type_address_edit", false);
        if (isEdit) {
            editAddress = (MyShippingAddressEntity.MyShippingAddressData) getIntent().getSerializableExtra("data_address_edit");
            if (editAddress == null) {
                isEdit = false;
            }
        }
        setContentView(buildContentView());
        setSlidrCanBack();

        if (isEdit) {
            nameEdit.setText(editAddress.getName());
            mobileEdit.setText(editAddress.getMobile());
            provinceEdit.setText(editAddress.getProvince());
            cityEdit.setText(editAddress.getCity());
            areaEdit.setText(editAddress.getArea());
            detailEdit.setText(editAddress.getDetail());
            defaultCheck.setChecked(editAddress.getIs_default() != 0);
        }
    }

    private View buildContentView() {
        int padding = DensityUtil.dp2px(context, 15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xfff5f5f5);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setPadding(padding, 0, padding, 0);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextSize(15);
        back.setTextColor(0xff333333);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(back);
        TextView title = new TextView(context);
        title.setText(isEdit ? "编辑收货地址" : "新增收货地址");
        title.setTextSize(17);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 48)));

        ScrollView scrollView = new ScrollView(context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setBackgroundColor(Color.WHITE);
        form.setPadding(padding, 0, padding, padding);
        nameEdit = addField(form, "收货人", InputType.TYPE_CLASS_TEXT);
        mobileEdit = addField(form, "手机号码", InputType.TYPE_CLASS_PHONE);
        provinceEdit = addField(form, "省份", InputType.TYPE_CLASS_TEXT);
        cityEdit = addField(form, "城市", InputType.TYPE_CLASS_TEXT);
        areaEdit = addField(form, "区县", InputType.TYPE_CLASS_TEXT);
        detailEdit = addField(form, "详细地址", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        defaultCheck = new CheckBox(context);
        defaultCheck.setText("设为默认地址");
        defaultCheck.setTextColor(0xff333333);
        form.addView(defaultCheck);
        scrollView.addView(form);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button saveButton = new Button(context);
        saveButton.setText("保存");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveParams.setMargins(padding, padding, padding, padding);
        root.addView(saveButton, saveParams);
        return root;
    }

    private EditText addField(LinearLayout form, String hint, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setTextSize(15);
        editText.setInputType(inputType);
        form.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    private void saveAddress() {
        final String name = nameEdit.getText().toString().trim();
        final String mobile = mobileEdit.getText().toString().trim();
        final String province = provinceEdit.getText().toString().trim();
        final String city = cityEdit.getText().toString().trim();
        final String area = areaEdit.getText().toString().trim();
        final String detail = detailEdit.getText().toString().trim();
        final int isDefault = defaultCheck.isChecked() ? 1 : 0;
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, "请填写收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(context, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(detail)) {
            Toast.makeText(context, "请填写完整的收货地址", Toast.LENGTH_SHORT).show();
            return;
        }

        if (saveRequest == null) {
            saveRequest = new ForumApi2<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在保存");
        }
        progressDialog.show();

        ResponseCallback<BaseResultEntity> callback = new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            private void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                if (response.getRet() != 0) {
                    return;
                }
                if (isEdit) {
                    editAddress.setName(name);
                    editAddress.setMobile(mobile);
                    editAddress.setProvince(province);
                    editAddress.setCity(city);
                    editAddress.setArea(area);
                    editAddress.setDetail(detail);
                    editAddress.setIs_default(isDefault);
                    AddressHolder holder = new AddressHolder();
                    holder.setAddressData(editAddress);
                    MyApplication.getBus().post(holder);
                    setResult(102);
                } else {
                    setResult(101);
                }
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        };

        if (isEdit) {
            saveRequest.updateAddress(editAddress.getAid(), name, mobile, province, isDefault, city, area, detail, callback);
        } else {
            saveRequest.addAddress(name, mobile, province, isDefault, city, area, detail, callback);
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
