/*
 * Enumerates the capture scenarios the camera screen can be opened with; each constant carries the
 * mask class to use, an overlay drawable, the prompt text, and the example button and example
 * picture drawables. The activity reads the chosen constant back from the intent as a Serializable
 * and passes it to BaseAssistMask.create.
 */
package cn.midaria.assistcamera;

import cn.midaria.R;

public enum AssistMode {
    SEVEN_CLOCK_DIRECTION( BaseAssistMask.class, R.drawable.mask_seven_clock_direction, "主驾驶后方45°(请保持横屏拍摄)", R.drawable.ic_exmaple_btn_seven_clock_direction, R.drawable.example_pic_seven_clock_direction ), // 7点方向
    ONE_CLOCK_DIRECTION( BaseAssistMask.class, R.drawable.mask_one_clock_direction, "副驾驶前方45°(请保持横屏拍摄)", R.drawable.ic_exmaple_btn_one_clock_direction, R.drawable.exmaple_pic_one_clock_direction ), // 1点方向
    TEN_CLOCK_DIRECTION( BaseAssistMask.class, R.drawable.mask_ten_clock_direction, "主驾驶前方45°(请保持横屏拍摄)", R.drawable.ic_exmaple_btn_ten_clock_direction, R.drawable.example_pic_ten_clock_direction ), // 10点方向
    FIVE_CLOCK_DIRECTION( BaseAssistMask.class, R.drawable.mask_five_clock_direction, "副驾驶后方45°(请保持横屏拍摄)", R.drawable.ic_exmaple_btn_five_clock_direction, R.drawable.exmaple_pic_five_clock_direction ), // 5点方向
    FRONT_ROW_CAR( BaseAssistMask.class, R.drawable.mask_front_row_car, "车内前排(请保持横屏拍摄)", R.drawable.ic_exmaple_btn_front_row_car, R.drawable.exmaple_pic_front_row_car ), // 车内前排
    CHARGING( BaseAssistMask.class, R.drawable.mask_charging, "插好充电枪(请保持横屏拍摄)", R.drawable.ic_exmaple_btn_charging, R.drawable.exmaple_pic_charging ), // 插好充电枪

    /**
     * Credential modes have no example resources, shown by 0 in both slots; the driving licence
     * modes use different overlay drawables from each other.
     */
    CREDENTIAL_ID_BACK( CredentialAssistMask.class, R.drawable.mask_credential, "请对准身份证人脸页", 0, 0 ), // 身份验证(身份证人脸页)
    CREDENTIAL_ID_FRONT( CredentialAssistMask.class, R.drawable.mask_credential, "请对准身份证国徽页", 0, 0 ), // 身份验证(身份证国徽页)
    CREDENTIAL_DRIVING_LICENSE_1( CredentialAssistMask.class, R.drawable.mask_credential_realname, "请将驾驶证正本及副本放置同一照片内拍摄", 0, 0 ), // 身份验证(驾驶证正本及副本)
    CREDENTIAL_DRIVING_LICENSE_2( CredentialAssistMask.class, R.drawable.mask_credential, "请对准驾驶证副页", 0, 0 ), // 身份验证(驾驶证副页)

    /**
     * No overlay at all: mask drawable 0 and an empty prompt.
     */
    NO_MASK( EmptyAssistMask.class, 0, "", 0, 0 ); // 没有AssistMask

    /**
     * Set once per constant by the constructor and read through the getters below.
     */
    Class<? extends AssistMask> maskClass;
    int maskId;
    String promptText;
    int exampleButtonBg;
    int examplePic;

    /**
     * Arguments map in order to maskClass, maskId, promptText, exampleButtonBg and examplePic.
     */
    AssistMode( Class<? extends AssistMask> maskClassName, int assistMaskId, String assistMaskPromptText, int showExmapleBtnBg, int exmaplePic ) {
        this.maskClass = maskClassName;
        this.maskId = assistMaskId;
        this.promptText = assistMaskPromptText;
        this.exampleButtonBg = showExmapleBtnBg;
        this.examplePic = exmaplePic;
    }

    public Class<? extends AssistMask> getMaskClass() {
        return maskClass;
    }

    public int getMaskId() {
        return maskId;
    }

    public String getPromptText() {
        return promptText;
    }

    public int getExampleButtonBg() {
        return exampleButtonBg;
    }

    public int getExamplePic() {
        return examplePic;
    }

    @Override
    public String toString() {
        // Labels in the output use the constructor parameter names rather than the field names,
        // prefixed AssistConfig.
        return "AssistConfig{" + "clz=" + maskClass + ", assistMaskId=" + maskId + ", assistMaskPromptText='" + promptText + '\'' + ", showExmapleBtnBg=" + exampleButtonBg + ", exmaplePic=" + examplePic + '}';
    }
}
