/*
 * Shows a form for a payment card with number, CVV and expiry fields and switches its labels when
 * the app language is not English. Only the header, the card number and expiry hints and the
 * button text are replaced; the CVV hint is left unchanged. The add button reads none of the
 * fields and only shows a "Coming Soon" toast.
 */
package as.jeddahsoft.petroluser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.Utils.SP_Main;

public class ActivityAddWallet extends AppCompatActivity {

    private EditText etCardNo, etCvv, etExpDate;
    private Button btn_addPayment;
    TextView tvHeader;
    SP_Main sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_wallet);

        // initialize runs before sharedPref is created; this is only safe because initialize never
        // reads sharedPref.
        initialize();

        sharedPref = new SP_Main(this);

        if(!sharedPref.getAppLanguage().equalsIgnoreCase("English")) {
            tvHeader.setText("أضف محفظة");
            etCardNo.setHint("أدخل رقم البطاقة");
            etExpDate.setHint("تاريخ الانتهاء");
            btn_addPayment.setText("إضافة الدفع");
        }
    }

    private void initialize() {
        tvHeader = findViewById(R.id.tvHeader);
        etCardNo = findViewById(R.id.etCardNo);
        etCvv = findViewById(R.id.etCvv);
        etExpDate = findViewById(R.id.etExpDate);
        btn_addPayment = findViewById(R.id.btn_addPayment);
        btn_addPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is in English whatever the language setting.
                Toast.makeText(ActivityAddWallet.this, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
