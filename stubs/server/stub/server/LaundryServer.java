// Stand-in for the app's backend (the laundry-service server), used by tests and the start command:
// answers the actions the app calls, in memory (state in Store, catalogue from catalog.json).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stub.server.Store.*;

public final class LaundryServer {
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final List<String> PAYTYPES = List.of("moneypay", "zhifubao", "weixin", "yinlian");
	private static final String ALL_CITIES = "全国通用";
	private final HttpServer http;
	private final Store store;
	private final SecureRandom random = new SecureRandom();

	record Out(int resultCode, String resultMsg, Object obj, String reserved) {}

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private LaundryServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	public static LaundryServer start(int port) {
		return start(port, "stubs/server/catalog.json");
	}

	public static LaundryServer start(int port, String catalog) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			LaundryServer s = new LaundryServer(http, Store.load(Path.of(catalog), "http://127.0.0.1:" + http.getAddress().getPort() + "/"));
			http.createContext("/", s::serve);
			http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return store.baseUrl;
	}

	public void stop() {
		http.stop(0);
	}

	public Store store() {
		return store;
	}

	/** Runs on its own: port from args[0] (default 8080), catalogue path from args[1]. */
	public static void main(String[] args) {
		LaundryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/server/catalog.json");
		System.out.println(s.baseUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] b;
				synchronized (store) {
					b = path.startsWith("files/") ? store.file(path.substring(6))
							: path.startsWith("sucaifenlei/") ? page(path.substring(12)).getBytes(UTF_8) : null;
				}
				send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : path.startsWith("files/") ? "image/jpeg" : "text/html; charset=utf-8", b);
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			int i = path.indexOf('/');
			String action = i < 0 ? path : path.substring(0, i), arg = i < 0 ? null : path.substring(i + 1);
			Out out;
			synchronized (store) {
				try {
					out = action.startsWith("upload") ? upload(action, arg, ex, body) : act(action, arg, request(ex, body));
				} catch (Fail f) {
					out = new Out(f.code, f.getMessage(), null, null);
				} catch (RuntimeException e) {
					e.printStackTrace();
					out = new Out(3, "请求格式错误", null, null);
				}
			}
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b == null ? -1 : b.length);
		if (b != null)
			ex.getResponseBody().write(b);
	}

	private static JsonObject request(HttpExchange ex, byte[] body) {
		String text = new String(body, UTF_8), type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("x-www-form-urlencoded"))
			for (String kv : text.split("&"))
				if (kv.startsWith("jsonMsgIn="))
					text = URLDecoder.decode(kv.substring(10), UTF_8);
		return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
	}

	private Out upload(String action, String arg, HttpExchange ex, byte[] body) {
		String token = ex.getRequestHeaders().getFirst("token"), type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] file = body;
		if (type != null && type.startsWith("multipart/")) {
			file = null;
			String b = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, ISO_8859_1).split(java.util.regex.Pattern.quote(b))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0)
					continue;
				String head = part.substring(0, h), data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				if (head.contains("filename=") && file == null)
					file = data.getBytes(ISO_8859_1);
				else if (head.contains("name=\"token\""))
					token = data;
			}
		}
		if (file == null || file.length == 0 || arg == null)
			throw new Fail(3, "没有上传文件");
		String owner = token == null ? null : store.tokens.get(token), name;
		if (action.equals("uploadHeadPhotoFile")) {
			User u = store.user(owner != null ? owner : arg);
			if (u == null)
				throw new Fail(2, "请先登录");
			name = "head_" + u.username + "_" + (++store.seq) + ".jpg";
			u.headurl = store.url(name);
		} else if (action.equals("uploadTempFile")) {
			name = "temp_" + arg + "_" + (++store.seq) + ".jpg";
			store.temps.put(arg, name);
		} else
			throw new Fail(404, "未知的请求");
		store.uploads.put(name, file);
		return ok(map("result", "ok", "url", store.url(name)));
	}

	private Out act(String action, String arg, JsonObject root) {
		String token = string(root, "token");
		JsonObject o = root.has("obj") && root.get("obj").isJsonObject() ? root.getAsJsonObject("obj") : new JsonObject();
		String objid = string(o, "objid"), name = string(o, "username");
		switch (action) {
		case "citylist":
			return ok(store.cities);
		case "firstpagenews":
			return ok(store.banners);
		case "servicetypes":
			return ok(store.servicetypes);
		case "servicelist": {
			List<String> types = new ArrayList<>();
			if (o.has("types") && o.get("types").isJsonArray())
				o.getAsJsonArray("types").forEach(t -> types.add(t.getAsString()));
			List<Service> list = filter(store.services, v -> types.contains(v.servicetype));
			return empty(string(o, "reserved")) ? ok(list) : paged(list, o);
		}
		case "jiagesearch":
			return ok(price(objid));
		case "checkAndroidVersion":
			return ok(store.version);
		case "requestLocationInfo":
			return ok(map("city", nearest(string(o, "weidu"), string(o, "jingdu")), "address", ""));
		case "getsmscode": {
			if (objid == null || !objid.matches("1\\d{10}"))
				return ok(res("手机号码无效"));
			// The six-digit code is printed to standard output and kept in store.sms for ten
			// minutes; no text message is sent, so a test reads the code from the console or from
			// the store.
			String code = String.format("%06d", random.nextInt(1000000));
			store.sms.put(objid, new Sms(code, System.currentTimeMillis() + 600_000));
			System.out.println("SMS to " + objid + ": code " + code);
			return ok(res("ok"));
		}
		case "registermobile": {
			String phone = string(o, "phoneno"), pw = string(o, "password");
			if (phone == null || !String.valueOf(string(o, "smscode")).equals(store.smsCode(phone)))
				return ok(res("验证码错误"));
			if (store.user(phone) != null)
				return ok(res("该手机号已注册"));
			if (pw == null || pw.length() < 6 || pw.length() > 20)
				return ok(res("密码长度应为6-20位"));
			store.sms.remove(phone);
			User u = new User();
			u.username = phone;
			u.password = hash(pw);
			u.cnname = string(o, "nickname") == null ? "" : string(o, "nickname");
			u.createtime = now();
			store.users.add(u);
			return ok(res("ok"));
		}
		case "login": {
			User u = store.user(name);
			if (u == null || !u.password.equals(hash(String.valueOf(string(o, "password")))))
				throw new Fail(1, "用户名或密码错误");
			String t = UUID.randomUUID().toString().replace("-", "");
			store.tokens.put(t, u.username);
			return ok(bean(u, t));
		}
		case "loadUserInfo":
			return ok(bean(me(token), null));
		case "changeNickName": {
			User u = me(token);
			if (empty(name) || name.length() > 20)
				return ok(res("昵称应为1-20个字"));
			u.cnname = name;
			return ok(res("ok"));
		}
		case "bangdingEmail": {
			User u = me(token);
			if (objid == null || !objid.contains("@"))
				return ok(res("邮箱格式错误"));
			u.email = objid;
			// The address is only stored and printed to standard output; no mail is sent.
			System.out.println("Mail to " + objid + ": email bound to " + u.username);
			return ok(res("ok"));
		}
		case "modifyPasswordWithPhone": {
			User u = store.user(name);
			String pw = string(o, "password");
			if (u == null)
				return ok(res("用户不存在"));
			if (!String.valueOf(string(o, "smscode")).equals(store.smsCode(name)))
				return ok(res("验证码错误"));
			if (pw == null || pw.length() < 6 || pw.length() > 20)
				return ok(res("密码长度应为6-20位"));
			store.sms.remove(name);
			u.password = hash(pw);
			return ok(res("ok"));
		}
		case "modifyPasswordWithEmail": {
			User u = store.user(name);
			if (u == null)
				return ok(res("用户不存在"));
			if (u.email == null || !u.email.equalsIgnoreCase(string(o, "email")))
				return ok(res("邮箱与绑定的不一致"));
			String pw = UUID.randomUUID().toString().substring(0, 8);
			u.password = hash(pw);
			// The new random password is printed to standard output, with no mail sent, so a test
			// can only learn it from the console.
			System.out.println("Mail to " + u.email + ": new password of " + u.username + " is " + pw);
			return ok(res("ok"));
		}
		case "searchNormalAddress": {
			User u = me(token);
			return ok(newest(store.addresses, a -> a.owner.equals(u.username)));
		}
		case "normalAddressDetail": {
			User u = me(token);
			List<Address> list = newest(store.addresses, a -> a.owner.equals(u.username));
			return ok(list.isEmpty() ? null : list.get(0));
		}
		case "submitNormalAddress": {
			User u = me(token);
			if (empty(string(o, "personname")) || empty(string(o, "phoneno")) || empty(string(o, "address")))
				return ok(res("请填写联系人、电话和地址"));
			Address a = empty(objid) ? new Address() : find(store.addresses, x -> x.objid.equals(objid) && x.owner.equals(u.username));
			if (a == null)
				return ok(res("地址不存在"));
			if (a.objid == null)
				a.objid = store.id("a");
			a.owner = u.username;
			a.personname = string(o, "personname");
			a.phoneno = string(o, "phoneno");
			a.address = string(o, "address");
			store.addresses.remove(a);
			store.addresses.add(a);
			return ok(res("ok"));
		}
		case "deleteNormalAddress": {
			User u = me(token);
			return ok(res(store.addresses.removeIf(a -> a.objid.equals(objid) && a.owner.equals(u.username)) ? "ok" : "地址不存在"));
		}
		case "xiyikaList": {
			User u = me(token);
			List<Card> own = filter(store.cards, c -> u.username.equals(c.owner) && (empty(name) || c.cityid == null || c.cityid.equals(name))
					&& ("0".equals(objid) == (!expired(c.guoqishijian) && money(c.xianyouyue).signum() > 0)));
			own.sort(Comparator.comparingInt((Card c) -> c.seq).reversed());
			List<Object> list = new ArrayList<>();
			for (Card c : own)
				list.add(map("objid", c.objid, "xuliehao", c.xuliehao, "xiyikajine", c.xiyikajine, "xianyouyue", c.xianyouyue,
						"qishishijian", c.qishishijian, "guoqishijian", c.guoqishijian, "cityname", cityname(c.cityid), "type", "0".equals(objid) ? "0" : "1"));
			return paged(list, o);
		}
		case "xiyikaGet": {
			User u = me(token);
			Card c = find(store.cards, x -> x.xuliehao.equals(objid));
			String r = c == null ? "卡号不存在" : !c.password.equals(name) ? "密码错误" : c.owner != null ? "该卡已被绑定"
					: expired(c.guoqishijian) ? "该卡已过期" : "ok";
			if (r.equals("ok")) {
				c.owner = u.username;
				c.seq = ++store.seq;
				if (c.qishishijian == null)
					c.qishishijian = today();
			}
			return ok(res(r));
		}
		case "buyxiyika": {
			User u = me(token);
			String pay = string(o, "reserved");
			if (name == null || !name.matches("[0-3]") || !PAYTYPES.contains(pay) || "moneypay".equals(pay))
				throw new Fail(1, "洗衣卡类型或支付方式无效");
			Price p = price(objid);
			int t = Integer.parseInt(name);
			CardOrder k = new CardOrder();
			k.dingdanhao = number();
			k.xiyikajine = p.cardfaces[t];
			k.xiyikayouhuijine = new String[] {p.firstcardprice, p.secondcardprice, p.thirdcardprice, p.fourcardprice}[t];
			k.zhifuleixing = pay;
			k.zhifuxinxi = payInfo(pay, k.dingdanhao, k.xiyikayouhuijine);
			k.owner = u.username;
			k.type = name;
			k.cityid = objid;
			store.cardOrders.add(k);
			return ok(k);
		}
		case "youhuiquanList": {
			User u = me(token);
			List<Object> list = new ArrayList<>();
			if ("0".equals(objid)) {
				for (Batch b : store.batches)
					if (active(b) && claimed(u, b) == null && cityOk(b, name))
						list.add(coupon(b, null, objid));
			} else
				for (Coupon c : newest(store.coupons, c -> c.owner.equals(u.username))) {
					Batch b = batch(c.batch);
					boolean unused = c.status == 1, gone = expired(b.jieshushijian);
					if (cityOk(b, name) && ("1".equals(objid) ? unused && !gone : "2".equals(objid) ? unused && gone : "3".equals(objid) && !unused))
						list.add(coupon(b, c, objid));
				}
			return paged(list, o);
		}
		case "youhuiquanGet":
			return ok(res(claim(me(token), batch(objid))));
		case "qrcodeParse": {
			User u = me(token);
			Batch b = find(store.batches, x -> x.objid.equals(objid) || objid != null && objid.equals(x.qrcode));
			if (b == null)
				return ok(res("无效的二维码"));
			String r = claim(u, b);
			return ok(r.equals("ok") ? map("result", "ok", "showmsg", "已领取" + b.youhuiquanjine + "元优惠券") : res(r));
		}
		case "submitServiceDingdan":
			return ok(view(submit(me(token), o)));
		case "searchDingdanList": {
			User u = me(token);
			int done = "1".equals(objid) ? 1 : 0;
			return paged(views(newest(store.orders, d -> d.owner.equals(u.username) && d.shifouyouxiao == 1 && d.shifouyiwancheng == done)), o);
		}
		case "loadServiceDingdanDetail": {
			User u = me(token);
			Order d = valid(objid);
			if (d == null)
				throw new Fail(1, "订单不存在");
			if (!d.owner.equals(u.username) && u.usertype != 1)
				throw new Fail(4, "无权查看该订单");
			return ok(view(d));
		}
		case "deleteServiceDingdan": {
			User u = me(token);
			Order d = valid(objid);
			if (d == null || !d.owner.equals(u.username))
				return ok(res("订单不存在"));
			if (d.shifouyishouhuo != 0)
				return ok(res("订单已取衣，不能删除"));
			d.shifouyouxiao = 0;
			Card k = d.xiyikaid == null ? null : find(store.cards, c -> c.objid.equals(d.xiyikaid));
			if (k != null)
				k.xianyouyue = formatMoney(money(k.xianyouyue).add(money(d.xiyikaprice)));
			for (Coupon c : store.coupons)
				if (c.objid.equals(d.youhuiquanid)) {
					c.status = 1;
					c.orderid = null;
				}
			store.expenses.removeIf(r -> d.objid.equals(r.orderid));
			return ok(res("ok"));
		}
		case "xiaofeimingxiList": {
			User u = me(token);
			return paged(newest(store.expenses, r -> r.owner.equals(u.username)), o);
		}
		case "searchWuliuDingdanList": {
			courier(token);
			List<Order> list = filter(store.orders, d -> d.shifouyouxiao == 1 && tab(d, objid));
			if ("0".equals(objid) || "2".equals(objid))
				list.sort(Comparator.comparing((Order d) -> d.donedate + d.donetime));
			else
				Collections.reverse(list);
			return paged(views(list), o);
		}
		case "searchWuliuDingdanListCount": {
			courier(token);
			Map<String, String> counts = new LinkedHashMap<>();
			for (String t : List.of("0", "1", "2", "3"))
				counts.put(t, String.valueOf(store.orders.stream().filter(d -> d.shifouyouxiao == 1 && tab(d, t)).count()));
			return ok(counts);
		}
		case "searchWuliuDingdanByCode": {
			courier(token);
			Order d = find(store.orders, x -> x.shifouyouxiao == 1 && (x.objid.equals(objid) || x.dingdannumber.equals(objid) || x.dingdanliushui.equals(objid)));
			if (d == null)
				throw new Fail(1, "未找到订单");
			return ok(view(d));
		}
		case "setServiceDingdanStatus": {
			User c = courier(token);
			Order d = valid(objid);
			if (d == null)
				return ok(res("订单不存在"));
			if ("0".equals(arg)) {
				if (d.shifouyishouhuo != 0)
					return ok(res("订单已取衣"));
				d.shifouyishouhuo = 1;
				d.shouhuopersonid = d.shouhuophoneno = c.username;
				d.shouhuopersonname = c.cnname;
			} else if ("4".equals(arg)) {
				if (d.shifouyishouhuo != 1 || d.shifouyiqingxi != 1 || d.shifousonghuo != 0)
					return ok(res("订单尚未清洗完成"));
				d.shifousonghuo = d.shifouyiwancheng = 1;
				d.songhuopersonid = d.songhuophoneno = c.username;
				d.songhuopersonname = c.cnname;
				if ("moneypay".equals(d.zhifuleixing))
					d.shifouyizhifu = 1;
			} else
				return ok(res("不支持的状态"));
			return ok(res("ok"));
		}
		case "submitServiceDingdanPingjia": {
			User u = me(token);
			Order d = valid(string(o, "dingdanid"));
			if (d == null || !d.owner.equals(u.username))
				return ok(res("订单不存在"));
			if (d.shifouyiwancheng != 1 || d.shifouyipingjia != 0)
				return ok(res(d.shifouyipingjia != 0 ? "订单已评价" : "订单尚未完成"));
			Review r = new Review();
			r.objid = store.id("r");
			r.dingdanid = d.objid;
			r.owner = u.username;
			r.zhuanyepingfen = string(o, "zhuanyepingfen");
			r.goutongpingfen = string(o, "goutongpingfen");
			r.shoushipingfen = string(o, "shoushipingfen");
			r.pingjialeixing = string(o, "pingjialeixing");
			r.miaoshu = string(o, "miaoshu");
			r.createtime = now();
			r.pingjiapersonphone = u.username.length() > 7 ? u.username.substring(0, 3) + "****" + u.username.substring(7) : u.username;
			String photo = store.temps.get("service_dingdan_pingjia_tackphoto_" + d.objid);
			r.fuwutupian = photo == null ? null : store.url(photo);
			store.reviews.add(r);
			d.shifouyipingjia = 1;
			return ok(res("ok"));
		}
		case "searchTeacherPingjiaList":
			return paged(newest(store.reviews, r -> true), o);
		case "submitLiuyanzixun": {
			User u = me(token);
			if (empty(string(o, "content")))
				return ok(res("请输入内容"));
			Message msg = new Message();
			msg.objid = store.id("m");
			msg.owner = u.username;
			msg.content = string(o, "content");
			msg.username = name;
			msg.telphone = string(o, "telphone");
			msg.createtime = now();
			store.messages.add(msg);
			return ok(res("ok"));
		}
		case "searchLiuyanzixun": {
			User u = me(token);
			return ok(newest(store.messages, x -> x.owner.equals(u.username)));
		}
		case "submitSuggestion": {
			if (empty(string(o, "content")))
				return ok(res("请输入内容"));
			Suggestion g = new Suggestion();
			g.content = string(o, "content");
			g.username = name;
			g.telphone = string(o, "telphone");
			g.owner = token == null ? null : store.tokens.get(token);
			g.createtime = now();
			store.suggestions.add(g);
			return ok(res("ok"));
		}
		default:
			throw new Fail(404, "未知的请求");
		}
	}

	/** Prices an order from the catalogue (coupon, visit fee below 29, card) and records it. */
	private Order submit(User u, JsonObject o) {
		String type = string(o, "dingdantype"), pay = string(o, "paytype"), date = string(o, "donedate"), time = string(o, "donetime"), city = string(o, "cityid");
		if (empty(string(o, "lianxiren")) || empty(string(o, "lianxiphone")) || empty(string(o, "address")))
			throw new Fail(1, "请填写联系人、电话和地址");
		if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(today()) < 0)
			throw new Fail(1, "预约日期无效");
		if (time == null || !time.matches("[1-7]"))
			throw new Fail(1, "预约时间无效");
		if (!PAYTYPES.contains(pay) || !"0".equals(type) && !"1".equals(type))
			throw new Fail(1, "支付方式或订单类型无效");
		Price p = price(city);
		Order d = new Order();
		BigDecimal sum = BigDecimal.ZERO;
		if (type.equals("0")) {
			JsonObject sel = o.has("selectItem") && o.get("selectItem").isJsonObject() ? o.getAsJsonObject("selectItem") : new JsonObject();
			if (sel.size() == 0)
				throw new Fail(1, "请选择服务");
			for (Map.Entry<String, JsonElement> e : sel.entrySet()) {
				Service v = find(store.services, x -> x.objid.equals(e.getKey()));
				int n = e.getValue().getAsInt();
				if (v == null || n < 1)
					throw new Fail(1, "服务不存在");
				Line l = new Line();
				l.serviceid = v.objid;
				l.name = v.servicename;
				l.zhehoujiage = v.dianmianjiage;
				l.buycount = n;
				d.listMingxi.add(l);
				d.yifunumber += n;
				sum = sum.add(money(v.dianmianjiage).multiply(BigDecimal.valueOf(n)));
			}
		} else
			sum = money(p.daixiprice);
		final BigDecimal total = sum;
		String cid = string(o, "youhuiquanid"), kid = string(o, "xiyikaid");
		Coupon c = empty(cid) ? null : find(store.coupons, x -> x.objid.equals(cid) && x.owner.equals(u.username) && x.status == 1);
		Batch b = c == null ? null : batch(c.batch);
		if (!empty(cid) && (c == null || expired(b.jieshushijian) || b.cityid != null && !b.cityid.equals(city)
				|| total.compareTo(money(b.zuidixiaofeijine)) < 0 || total.signum() > 0 && money(b.youhuiquanjine).multiply(BigDecimal.valueOf(2)).compareTo(total) > 0))
			throw new Fail(1, "优惠券不可用");
		BigDecimal cut = b == null ? BigDecimal.ZERO : money(b.youhuiquanjine), after = total.subtract(cut).max(BigDecimal.ZERO);
		BigDecimal fee = type.equals("0") && after.compareTo(BigDecimal.valueOf(29)) < 0 ? money(p.kuaidifei) : BigDecimal.ZERO;
		Card k = empty(kid) ? null : find(store.cards, x -> x.objid.equals(kid) && u.username.equals(x.owner));
		if (!empty(kid) && (k == null || expired(k.guoqishijian) || money(k.xianyouyue).signum() <= 0 || k.cityid != null && !k.cityid.equals(city)))
			throw new Fail(1, "洗衣卡不可用");
		BigDecimal card = k == null ? BigDecimal.ZERO : money(k.xianyouyue).min(after), want = money(string(o, "xiyikaprice"));
		if (want.signum() > 0)
			card = card.min(want);
		BigDecimal due = after.add(fee).subtract(card).max(BigDecimal.ZERO);
		d.objid = store.id("d");
		d.dingdannumber = d.dingdanliushui = number();
		d.dingdanleixing = type;
		d.zhifuleixing = pay;
		d.createtime = now();
		d.donedate = date;
		d.donetime = time;
		d.lianxiren = string(o, "lianxiren");
		d.lianxidianhua = string(o, "lianxiphone");
		d.lianxidizhi = string(o, "address");
		d.notestr = string(o, "note");
		d.xiadanjingdu = string(o, "jingdu");
		d.xiadanweidu = string(o, "weidu");
		d.dingdanjine = formatMoney(total);
		d.zhehoujine = formatMoney(after);
		d.kuaidifei = fee.signum() > 0 ? formatMoney(fee) : null;
		d.zhifujine = formatMoney(due);
		d.shifouyizhifu = due.signum() == 0 ? 1 : 0;
		d.owner = u.username;
		d.cityid = city;
		List<String> note = new ArrayList<>(List.of("订单号 " + d.dingdannumber));
		if (c != null) {
			d.youhuiquanid = c.objid;
			d.youhuiquanbianhao = c.youhuiquanbianhao;
			d.youhuiquanjine = formatMoney(cut);
			c.status = 3;
			c.orderid = d.objid;
			note.add("优惠券 " + formatMoney(cut) + "元");
		}
		if (k != null) {
			d.xiyikaid = k.objid;
			d.xiyikanumber = k.xuliehao;
			d.xiyikaprice = formatMoney(card);
			k.xianyouyue = formatMoney(money(k.xianyouyue).subtract(card));
			note.add("洗衣卡 " + formatMoney(card) + "元");
		}
		note.add("待付 " + formatMoney(due) + "元 (" + pay + ")");
		for (Line l : d.listMingxi)
			find(store.services, v -> v.objid.equals(l.serviceid)).xiadancishu += l.buycount;
		Expense r = new Expense();
		r.zhifujine = formatMoney(after.add(fee));
		r.xiaofeitime = d.createtime;
		r.xiaofeibeizhu = String.join("\n", note);
		r.owner = u.username;
		r.orderid = d.objid;
		store.expenses.add(r);
		store.orders.add(d);
		return d;
	}

	/** Payment info made from the order, per online pay type (WeChat JSON, Alipay sign info, UnionPay tn). */
	private static String payInfo(String pay, String number, String amount) {
		String sign = hash(pay + number + amount);
		if (pay.equals("weixin")) {
			Map<String, Object> w = new LinkedHashMap<>();
			w.put("retcode", 0);
			w.put("prepayid", "wx" + number);
			w.put("noncestr", sign.substring(0, 16));
			w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			w.put("package", "Sign=WXPay");
			w.put("sign", sign.substring(16, 48).toUpperCase());
			return GSON.toJson(w);
		}
		if (pay.equals("zhifubao"))
			return "out_trade_no=\"" + number + "\"&total_fee=\"" + amount + "\"&sign=\"" + sign + "\"&sign_type=\"SHA256\"";
		return number + amount.replace(".", "");
	}

	private Order view(Order d) {
		d.reserved = d.shifouyizhifu == 0 && money(d.zhifujine).signum() > 0 && !"moneypay".equals(d.zhifuleixing)
				? payInfo(d.zhifuleixing, d.dingdannumber, d.zhifujine) : null;
		return d;
	}

	private List<Order> views(List<Order> list) {
		list.forEach(this::view);
		return list;
	}

	private static boolean tab(Order d, String t) {
		switch (String.valueOf(t)) {
		case "0": return d.shifouyishouhuo == 0;
		case "1": return d.shifouyishouhuo == 1 && d.shifouyiqingxi == 0;
		case "2": return d.shifouyiqingxi == 1 && d.shifousonghuo == 0;
		case "3": return d.shifousonghuo == 1;
		default: return false;
		}
	}

	private String claim(User u, Batch b) {
		if (b == null)
			return "优惠券不存在";
		if (!active(b))
			return "优惠券不在有效期内";
		if (claimed(u, b) != null)
			return "已领取过该优惠券";
		Coupon c = new Coupon();
		c.objid = store.id("c");
		c.youhuiquanbianhao = String.format("YH%06d", store.seq);
		c.owner = u.username;
		c.batch = b.objid;
		store.coupons.add(c);
		return "ok";
	}

	private Coupon claimed(User u, Batch b) {
		return find(store.coupons, c -> c.owner.equals(u.username) && c.batch.equals(b.objid));
	}

	private Map<String, String> coupon(Batch b, Coupon c, String type) {
		return map("objid", c == null ? b.objid : c.objid, "youhuiquanbianhao", c == null ? null : c.youhuiquanbianhao,
				"youhuiquanjine", b.youhuiquanjine, "zuidixiaofeijine", b.zuidixiaofeijine, "qishishijian", b.qishishijian,
				"jieshushijian", b.jieshushijian, "cityname", cityname(b.cityid), "youhuiquantype", type);
	}

	private static boolean active(Batch b) {
		return !expired(b.jieshushijian) && b.qishishijian.compareTo(today()) <= 0;
	}

	private static boolean cityOk(Batch b, String city) {
		return empty(city) || b.cityid == null || b.cityid.equals(city);
	}

	private static boolean expired(String date) {
		return date != null && date.compareTo(today()) < 0;
	}

	private Batch batch(String objid) {
		return find(store.batches, b -> b.objid.equals(objid));
	}

	private Order valid(String objid) {
		return find(store.orders, d -> d.objid.equals(objid) && d.shifouyouxiao == 1);
	}

	private Price price(String city) {
		Price p = find(store.prices, x -> x.cityid.equals(city));
		return p != null ? p : find(store.prices, x -> x.cityid.equals("default"));
	}

	private String cityname(String cityid) {
		City c = cityid == null ? null : find(store.cities, x -> x.objid.equals(cityid));
		return cityid == null ? ALL_CITIES : c == null ? cityid : c.name;
	}

	private String nearest(String lat, String lng) {
		String best = "";
		double bestKm = 100;
		try {
			double la = Math.toRadians(Double.parseDouble(lat)), lo = Math.toRadians(Double.parseDouble(lng));
			for (City c : store.cities) {
				double cla = Math.toRadians(c.lat), h = Math.pow(Math.sin((cla - la) / 2), 2)
						+ Math.cos(la) * Math.cos(cla) * Math.pow(Math.sin((Math.toRadians(c.lng) - lo) / 2), 2);
				double km = 2 * 6371 * Math.asin(Math.sqrt(h));
				if (km <= bestKm) {
					bestKm = km;
					best = c.name;
				}
			}
		} catch (NullPointerException | NumberFormatException e) {
			return "";
		}
		return best;
	}

	private String page(String n) {
		StringBuilder body = new StringBuilder();
		if (n.equals("4")) {
			body.append("<h3>服务范围</h3><ul>");
			for (City c : store.cities) {
				Price p = price(c.objid);
				body.append("<li>").append(c.name).append("：取送费").append(p.kuaidifei).append("元（满29元免取送费），按袋洗")
						.append(p.daixiprice).append("元/袋</li>");
			}
			body.append("</ul>");
		} else
			body.append(store.pages.getOrDefault(n, "<p>暂无内容</p>"));
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
				+ body + "</body></html>";
	}

	private String number() {
		return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", ++store.seq);
	}

	private User me(String token) {
		User u = token == null ? null : store.user(store.tokens.get(token));
		if (u == null)
			throw new Fail(2, "请先登录");
		return u;
	}

	private User courier(String token) {
		User u = me(token);
		if (u.usertype != 1)
			throw new Fail(4, "无权限");
		return u;
	}

	private static Map<String, Object> bean(User u, String token) {
		Map<String, Object> b = new LinkedHashMap<>();
		b.put("token", token);
		b.put("username", u.username);
		b.put("cnname", u.cnname);
		b.put("headurl", u.headurl);
		b.put("email", u.email);
		b.put("usertype", u.usertype);
		return b;
	}

	/** A page of the list per the Page JSON in obj.reserved (1-based; none = page 1). */
	private static Out paged(List<?> list, JsonObject o) {
		String r = string(o, "reserved");
		JsonObject p = empty(r) ? new JsonObject() : JsonParser.parseString(r).getAsJsonObject();
		int index = Math.max(1, p.has("index") ? p.get("index").getAsInt() : 1), size = p.has("size") && p.get("size").getAsInt() > 0 ? p.get("size").getAsInt() : 10;
		int last = (list.size() + size - 1) / size;
		List<?> sub = index > last ? List.of() : list.subList((index - 1) * size, Math.min(list.size(), index * size));
		if (index > last)
			index = Math.max(1, last);
		return new Out(0, "ok", sub, String.format("{\"index\":%d,\"size\":%d,\"total\":%d}", index, size, list.size()));
	}

	private static Out ok(Object obj) {
		return new Out(0, "ok", obj, null);
	}

	private static Map<String, String> res(String result) {
		return map("result", result);
	}

	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	private static <T> List<T> filter(List<T> list, Predicate<T> p) {
		return list.stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
	}

	private static <T> List<T> newest(List<T> list, Predicate<T> p) {
		List<T> r = filter(list, p);
		Collections.reverse(r);
		return r;
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static BigDecimal money(String s) {
		return empty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
	}

	private static String formatMoney(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
