/*
 * Runs the high-risk assessment questionnaire flow unchanged and overrides only the title string
 * and the results screen opened at the end.
 */
package com.jaldania.pregnant.home.chhf;

import com.jaldania.pregnant.R;

// 产后康复评估问题界面（顺产/剖腹产/顺转剖，Classification 5-7）：与高危评估同一问卷流程，
// 标题与结果界面为产后康复的
public class QuestionActivity extends com.jaldania.pregnant.home.gwpg.summarize.QuestionActivity {

	@Override
	protected int titleRes() {
		return R.string.chhfTitle;
	}

	@Override
	protected Class<?> resultsActivity() {
		return EarlyAssessmentResultsActivity.class;
	}
}
