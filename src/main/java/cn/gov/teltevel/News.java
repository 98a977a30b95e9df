/*
 * List row filled by Gson from JSON keys matching these field names.
 */
package cn.gov.teltevel;

public class News {
	public String APPDATE = "";
	public String NEWS_ID = "";
	public String SMALLIMGURL = "";
 
	public String NEWSTYPEID = "";
	public String TITLES = "";
	public String APPUSER = "";

}
