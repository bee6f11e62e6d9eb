/*
 * Displays a fixed sample report image under an action bar titled reportSample, with the home
 * button closing the screen.
 */
package com.jaldania.pregnant.home.chhf;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;

/**查看样例*/
public class ReportSampleActivity extends ActionBarActivity {

	private ImageView img_chhf_sample_report;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chhf_report_sample);

        ActionBar bar = getSupportActionBar();
        ActionBarUtil.setActionBar(bar, getString(R.string.reportSample), true,
                this);

        img_chhf_sample_report=(ImageView) findViewById(R.id.img_chhf_sample_report);
        // Builds the bitmap from the raw resource chhf_sample_report through
        // StringUtils.createImageThumbnail and shows it in the image view.
        img_chhf_sample_report.setImageBitmap(StringUtils.createImageThumbnail(getApplicationContext(), R.raw.chhf_sample_report));
      }
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to the caller by finishing; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
