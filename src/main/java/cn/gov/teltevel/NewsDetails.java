/*
 * Detail record parsed by Gson from JSON keys of the same names; NEWSTYPEID and ORIGIN choose
 * which screen NewsListActivity opens.
 */
package cn.gov.teltevel;

/**
 * 新闻详情模型
 */
public class NewsDetails {
	public String APPDATE = "";
	public String HITS = "";
	/**
	 * 新闻id
	 */
	public String NEWS_ID = "";
	public String ORIGIN = "";
	public String SMALLIMGURL = "";
	/**
	 * 新闻类别
	 */
	public String NEWSTYPEID = "";
	/**
	 * 新闻标题
	 */
	public String TITLES = "";
	public String KEYWORD = "";
	public String APPUSER = "";
	public String PICNAME = "";
	/**
	 * 新闻内容
	 */
	public String CONTENTS = "";

}
