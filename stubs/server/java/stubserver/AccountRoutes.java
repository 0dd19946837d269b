// Part of the replacement for the app's servers: the account routes that Api lacks (profile details
// and updates, avatar upload, password change, contact details, province and city lists, version
// check). Users are Api's; provinces, the latest version and contact details come from
// data/account.json. Each reply has the JSON shape of the bean its caller parses it into.
package stubserver;

import static stubserver.Api.msg;
import static stubserver.Api.obj;
import static stubserver.Api.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {
	private static final Pattern FILE_PART = Pattern.compile("name=\"f_file\\[\\]\"; filename=\"([^\"]+)\"");

	private final Api api;
	private final JsonObject data;

	private AccountRoutes(Api api) throws IOException {
		this.api = api;
		data = Api.load("account.json");
	}

	static void routes(StubServer s, Api api) {
		AccountRoutes j;
		try {
			j = new AccountRoutes(api);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// profile (PersonalActivity, NickName, ChangeTel, ChangePwd)
		s.on("*", "/app/api/member/details.jhtml", j::details);
		s.on("*", "/app/api/member/update.jhtml", j::update);
		s.on("*", "/app/api/member/uploadcard.jhtml", j::upload);
		s.on("*", "/app/api/password/updatePW.jhtml", j::changePassword);
		// contact details by user id (ConsummateUserInfoActivity)
		s.on("*", "/app/api/smsverify/_*/contact", j::contact);
		// province and city wheels (FindChina)
		s.on("*", "/wapAPI/area/provinces.jhtml", r -> obj("code", 0, "datas", obj("area", j.provinces(null))));
		s.on("*", "/wapAPI/area/cities.jhtml", r -> {
			JsonArray p = j.provinces(r.p("provinceId"));
			return p.size() == 0 ? obj("code", 1, "message", "省份不存在")
					: obj("code", 0, "datas", obj("area", p));
		});
		// version check (SystemSettingActivity)
		s.on("*", "/appadmin/admin/version/getApk/checkVersion.jhtml", r -> {
			JsonObject v = j.data.getAsJsonObject("version");
			boolean newer = r.i("appVersion", 0) < v.get("appVersion").getAsInt();
			return obj("appName", str(v, "appName"), "appVersion", str(v, "appVersion"), "url", str(v, "url"),
					"versionUpdate", newer, "message", msg("success", newer ? "发现新版本" : "已是最新版本"));
		});
	}

	private static String gender(JsonObject u) {
		String g = str(u, "gender");
		return g.equals("女") || g.equals("female") ? "female" : g.equals("男") || g.equals("male") ? "male" : "";
	}

	private Object details(StubServer.Req r) {
		JsonObject u = api.user(r.p("username"));
		if (u == null) {
			return obj("message", msg("error", "用户不存在"));
		}
		synchronized (api) {
			return obj("imgpath", str(u, "headImg"), "nickname", str(u, "nickname"), "gender", gender(u),
					"mobile", str(u, "mobile"), "message", msg("success", ""));
		}
	}

	// changes the fields the request names: nickname, gender (male|female) or mobile
	private Object update(StubServer.Req r) {
		JsonObject u = api.user(r.p("username"));
		if (u == null) {
			return msg("error", "用户不存在");
		}
		String mobile = r.p("mobile");
		if (!mobile.isEmpty()) {
			JsonObject other = api.user(mobile);
			if (other != null && other != u) {
				return msg("error", "该手机号已被使用");
			}
		}
		String[] keys = {"nickname", "gender", "mobile"};
		boolean any = false;
		synchronized (api) {
			for (String k : keys) {
				if (!r.p(k).isEmpty()) {
					u.addProperty(k, r.p(k));
					any = true;
				}
			}
		}
		return any ? msg("success", "修改成功") : msg("error", "没有要修改的内容");
	}

	// multipart with the picture under f_file[]: stores its URL as the user's head image
	private Object upload(StubServer.Req r) {
		JsonObject u = api.user(r.p("username"));
		Matcher m = FILE_PART.matcher(r.body);
		if (u == null || !m.find()) {
			return obj("imgpath", "", "message", msg("error", u == null ? "用户不存在" : "没有图片"));
		}
		String url = "http://" + r.host + "/upload/avatar/" + str(u, "id") + "_" + m.group(1);
		synchronized (api) {
			u.addProperty("headImg", url);
		}
		return obj("imgpath", url, "message", msg("success", "上传成功"));
	}

	private Object changePassword(StubServer.Req r) {
		JsonObject u = api.user(r.p("username"));
		if (u == null) {
			return msg("error", "用户不存在");
		}
		synchronized (api) {
			if (!str(u, "password").equals(r.p("oldPassword"))) {
				return msg("error", "原密码错误");
			}
			u.addProperty("password", r.p("newPassword"));
		}
		return msg("success", "密码修改成功");
	}

	// {result:{contact}}; with a JSON body (the post): stores displayName, nickName, email -> {status}
	private synchronized Object contact(StubServer.Req r) {
		JsonObject contacts = data.getAsJsonObject("contacts");
		JsonObject c = contacts.getAsJsonObject(r.arg(0));
		if (!r.body.isEmpty()) {
			if (c == null) {
				return obj("status", false);
			}
			JsonObject in = JsonParser.parseString(r.body).getAsJsonObject();
			for (String k : new String[] {"displayName", "nickName", "email"}) {
				if (in.has(k)) {
					c.add(k, in.get(k));
				}
			}
			return obj("status", true);
		}
		return c == null ? obj("status", false) : obj("status", true, "result", obj("contact", c));
	}

	// all provinces (code, value), or [{cities}] of the one with code provinceId
	private JsonArray provinces(String provinceId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("provinces")) {
			JsonObject p = e.getAsJsonObject();
			if (provinceId == null) {
				out.add(obj("code", str(p, "code"), "value", str(p, "value")));
			} else if (str(p, "code").equals(provinceId)) {
				out.add(obj("cities", p.get("cities")));
			}
		}
		return out;
	}
}
