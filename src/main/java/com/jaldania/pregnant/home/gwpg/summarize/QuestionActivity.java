/*
 * Reuses the newborn questionnaire flow for the high-risk assessment, with its own title, upload
 * endpoint and results screen. The questionnaire category is taken from the launching intent.
 */
package com.jaldania.pregnant.home.gwpg.summarize;

import android.os.Bundle;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornQuestionActitivy;

// 高危评估问题界面（备孕/早孕/中孕/晚孕，Classification 0-3）：与新生儿测评同一问卷流程，
// 类别由调用方的 "Classification" extra（Enums.Classification 序号）决定
public class QuestionActivity extends NewbornQuestionActitivy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the field already holds this category during the
		// parent's onCreate. A missing extra gives ordinal 0, and a number outside the enum's
		// range throws ArrayIndexOutOfBoundsException.
		classification = Enums.Classification.values()[getIntent().getIntExtra("Classification", 0)];
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int titleRes() {
		return R.string.gwpgQuestion;
	}

	@Override
	protected String uploadUri() {
		return "Api/patient/initial";
	}

	@Override
	protected Class<?> resultsActivity() {
		return EarlyAssessmentResultsActivity.class;
	}
}
