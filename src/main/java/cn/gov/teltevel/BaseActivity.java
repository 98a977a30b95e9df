package cn.gov.teltevel;

import android.app.Activity;

/**
 * 二级页面的基类
 */
public class BaseActivity extends Activity {
}
