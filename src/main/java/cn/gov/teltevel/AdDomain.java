/*
 * Holds the title, image and url strings for an ad, each starting as an empty string.
 */
package cn.gov.teltevel;

public class AdDomain {
	String title = "";
	String img = "";
	String url = "";
}
