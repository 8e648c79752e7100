/*
 * Asks the user to re-enter their password and checks it with the server. Only on success does it
 * return RESULT_OK to the caller. onCreate reads the caller's type code from the intent, and
 * verifyPassword sends it with the session phone number and the encoded password. A text watcher
 * shows the clear icon only while the field has text. Closing with the close icon finishes without
 * setting a result, so the caller sees the default cancelled result.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.PasswordEncoder;
import cn.midaria.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class VerifyUserActivity extends BaseActivity {

    /**
     * These are codes a caller can pass under KEY_TYPE_CODE. The class does not check them and
     * forwards whatever string arrives as the "type" field.
     */
    public static final String TYPE_CODE_1 = "1";
    public static final String TYPE_CODE_2 = "2";
    public static final String TYPE_CODE_3 = "3";
    public static final String TYPE_CODE_4 = "4";
    public static final String TYPE_CODE_5 = "5";
    public static final String KEY_TYPE_CODE = "keyTypeCode";

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.et_input_psd)
    EditText etInputPsd;
    @BindView(R.id.img_clen)
    ImageView imgClen;
    /**
     * This stays an empty string when the intent lacks KEY_TYPE_CODE, and the request then sends
     * an empty type.
     */
    private String typeCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_user;
    }

    @OnClick({R.id.img_close, R.id.img_clen,R.id.tv_verify})
    public void onClick(View v){
        // Only the three ids wired by the binder are handled, and any other id falls through with
        // no effect.
        switch (v.getId()){
            case R.id.img_close:
                finish();
                break;
            case R.id.img_clen:
                // Setting empty text fires the watcher, which then hides this clear icon again.
                etInputPsd.setText("");
                break;
            case R.id.tv_verify:
                verifyPassword();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().hasExtra(KEY_TYPE_CODE)){
            typeCode = getIntent().getStringExtra(KEY_TYPE_CODE);
        }
        etInputPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
                if(s.length()>0){
                    imgClen.setVisibility(View.VISIBLE);
                }else{
                    imgClen.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void verifyPassword(){
        // The input is trimmed, so a field holding only spaces counts as empty and shows the toast
        // without sending a request.
        String psdStr = etInputPsd.getText().toString().trim();
        if(TextUtils.isEmpty(psdStr)){
            ToastUtils.showToast(this,"密码不能为空");
        }else{
            // Each of the three callback paths below dismisses this loading indicator.
            showLoading();
            Map<String,String> map = new HashMap<>();
            map.put("phone", UserSession.getInstance().getTelephone());
            // The raw text is never put in the map, only the output of PasswordEncoder.encode.
            map.put("password", PasswordEncoder.encode(psdStr));
            map.put("type", typeCode);
            MyApplication.getComponents().verifyUser(this, map, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    dismissLoading();
                    // Only this path finishes the activity. The other two leave the screen open so
                    // the user can try again.
                    onVerifySuccess();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    dismissLoading();
                }

                @Override
                public void showResponseMessage(BaseResponse data) {
                    dismissLoading();
                    // The server's message text is shown to the user, and the activity stays open.
                    ToastUtils.showToast(VerifyUserActivity.this, data.getMsg().getMessage());
                }
            }, BaseResponse.class);
        }
    }

    private void onVerifySuccess(){
        // The starting activity receives RESULT_OK in onActivityResult, marking a passed check.
        setResult(RESULT_OK);
        finish();
    }
}
