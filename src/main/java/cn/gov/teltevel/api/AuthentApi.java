package cn.gov.teltevel.api;

import cn.gov.teltevel.HttpUtil;
import cn.gov.teltevel.entity.Authent;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * Lazily created singleton that GETs the authentication-type list, parses it with Gson into
 * Authents, and returns the first entry when statu is 0.
 */
public class AuthentApi {
	private static volatile AuthentApi instance = null;

	public static AuthentApi getInstance() {
		if (instance == null) {
			synchronized (AuthentApi.class) {
				if (instance == null) {
					instance = new AuthentApi();
				}
			}
		}
		return instance;
	}

	public Authent getList() throws ClientProtocolException, IOException {
		String jso = HttpUtil
				.getInstance()
				.getHttpGet(
						"http://203.0.113.25:28081/wsga/app/user/authents.json");
		try {
			Gson gson = new Gson();
			Authents as = gson.fromJson(jso, Authents.class);
			// A null response makes fromJson return null, so this line throws; that and any parse
			// error are swallowed and null is returned.
			if (as.statu == 0) {
				List<Authent> list = as.result;
				if (list != null && list.size() > 0)
					return list.get(0);
			}

		} catch (Exception e) {

		}
		return null;
	}

	class Authents {
		public int statu;
		public List<Authent> result;
	}
}
