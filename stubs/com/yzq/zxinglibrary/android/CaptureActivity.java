// Stand-in for the yzq ZXing scanner screen (com.yzq.zxinglibrary.android.CaptureActivity): no
// camera. It answers at once with the code the system property "zxing.code" gives, as the result
// extra "codedContent" with RESULT_OK, or RESULT_CANCELED when the property is unset.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty("zxing.code");
        if (code == null || code.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", code));
        }
        finish();
    }
}
