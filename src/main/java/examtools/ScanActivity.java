/*
 * Produces a code for its caller, either handed in through the intent's "data" extra or typed into
 * the field, and answers it as result 2 with the code in "data" before finishing. A handed-in code
 * skips the layout entirely.
 */
package examtools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.touchv.aV2Goa2.R;

/**
 * The code scanner: the camera's preview with a field for the code, for a code that cannot be
 * read from the camera. It answers its caller with result 2 and the code's text in "data" (as
 * ExamInvigilateStartActivity and LoginHelper read it); a code handed in the intent's "data"
 * is answered at once, as a code read from the camera is. Back answers nothing.
 */
public class ScanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty handed-in code is answered before setContentView, so no layout is ever
        // inflated in that case.
        String handedIn = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(handedIn)) {
            answer(handedIn);
            // Returning here is required, because answer() only calls finish() and the rest of
            // onCreate would otherwise still run.
            return;
        }
        setContentView(R.layout.activity_scan);
        EditText input = findViewById(R.id.et_scan_code);
        findViewById(R.id.btn_scan_confirm).setOnClickListener(v -> {
            // Trimmed, so a field holding only spaces counts as empty and the tap is ignored,
            // leaving the screen open.
            String code = input.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                answer(code);
            }
        });
    }

    private void answer(String code) {
        // Result 2 rather than RESULT_OK; callers compare against 2, and Back leaves the default
        // cancelled result, which they ignore.
        setResult(2, new Intent().putExtra("data", code));
        finish();
    }
}
