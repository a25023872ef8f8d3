/*
 * Shows a dialog for choosing English or Arabic, reading the stored choice from SP_Main to label
 * and preselect the options. Radio clicks only change the static language field. Pressing OK saves
 * that choice to SP_Main, switches the app resources' locale, dismisses the dialog, starts
 * ActivityHome and finishes the calling activity. The dialog is kept in a static field so its
 * listeners can dismiss it, and after it is shown its width is set to 95% of the screen width.
 */
package as.jeddahsoft.petroluser.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import as.jeddahsoft.petroluser.R;
import as.jeddahsoft.petroluser.activity.ActivityHome;

import java.util.Locale;

public class DialogLanguage {

    /**
     * Holds the most recently shown dialog; the close and OK handlers dismiss whatever this refers
     * to when they run.
     */
    public static AlertDialog alertDialog1;
    private static DisplayMetrics dm;
    private static Configuration conf;
    private static SP_Main sharedPreferences;
    /**
     * Current selection shared by the radio and OK handlers; being static, it keeps its value
     * between dialogs until the next showLanguageDialogBox call overwrites it.
     */
    private static String language = "";
    private static Resources res;

    public static void showLanguageDialogBox(final Context context) {

        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_language, null);

        // Create Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        sharedPreferences = SP_Main.getInstance(context);

        Button okBtn = dialogView.findViewById(R.id.ok);
        ImageView close = dialogView.findViewById(R.id.imgClose);
        final TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        final RadioButton radioButton = dialogView.findViewById(R.id.radioButton);
        final RadioButton radioButton2 = dialogView.findViewById(R.id.radioButton2);

        // Any stored value other than English, including the empty default, gets Arabic labels.
        if (!sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
            tvTitle.setText("اختار اللغة");
            okBtn.setText("حسنا");
            radioButton.setText("الإنجليزية");
            radioButton2.setText("عربى");
        }

        // Preselection uses the same test, so an unset language shows the Arabic button checked.
        if (sharedPreferences.getAppLanguage().equalsIgnoreCase("English")) {
            language = "English";
            radioButton.setChecked(true);
            radioButton2.setChecked(false);
        } else {
            language = "Arabic";
            radioButton2.setChecked(true);
            radioButton.setChecked(false);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (language.equals("")) {
                    Toast.makeText(context, R.string.please_select_language, Toast.LENGTH_SHORT).show();
                } else {

                    // Saves the choice and sets the locale on the context's Resources;
                    // updateConfiguration applies it to those resources, and the restart below
                    // lets the new screen load its strings under it.
                    if (language.equals("English")) {
                        sharedPreferences.setAppLanguage("English");
                        res = context.getResources();
                        dm = res.getDisplayMetrics();
                        conf = res.getConfiguration();
                        conf.setLocale(new Locale("en"));
                        res.updateConfiguration(conf, dm);
                    } else if (language.equals("Arabic")) {
                        sharedPreferences.setAppLanguage("Arabic");
                        res = context.getResources();
                        dm = res.getDisplayMetrics();
                        conf = res.getConfiguration();
                        conf.setLocale(new Locale("ar"));
                        res.updateConfiguration(conf, dm);
                    }

                    alertDialog1.dismiss();

                    // The context must be an Activity, because it is cast in order to finish it
                    // after starting ActivityHome; any other Context type throws
                    // ClassCastException here.
                    Intent i = new Intent(context, ActivityHome.class);
                    context.startActivity(i);
                    ((Activity) context).finish();

                }
            }
        });

        // Each click records the language and unchecks the other button explicitly.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "English";
                radioButton.setChecked(true);
                radioButton2.setChecked(false);

            }
        });

        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "Arabic";
                radioButton.setChecked(false);
                radioButton2.setChecked(true);

            }
        });

        // Create the alert dialog
        alertDialog1 = builder.create();
        // Cancelable, so a back press dismisses the dialog without saving a language.
        alertDialog1.setCancelable(true);
        alertDialog1.show();

        DisplayMetrics matrix = new DisplayMetrics();
        alertDialog1.getWindow().getWindowManager().getDefaultDisplay().getMetrics(matrix);

        // For example, a 1080-pixel-wide display gives a dialog width of (int)(1080 × 0.95) = 1026
        // pixels, with the height left to wrap its content.
        int screenWidth = matrix.widthPixels;
        float widthpct = 0.95f;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog1.getWindow().getAttributes());
        lp.width = (int) (screenWidth * widthpct);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clears the default window background so only the inflated layout's own drawing shows.
        alertDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog1.getWindow().setAttributes(lp);
    }
}
