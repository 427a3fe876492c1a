// Stand-in for the app's backend: the in-memory state of LaundryServer and its catalogue
// (loaded from catalog.json), used by tests and the start command.
package stub.server;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
	/** The seeded courier (usertype 1), see catalog.json. */
	public static final String COURIER_PHONE = "13900000000", COURIER_PASSWORD = "kd123456";

	public static class City { public String objid, name; public int sortno; public transient double lat, lng; }
	public static class ServiceType { public String objid, parentid, name; public int sortno; public List<ServiceType> listChild = new ArrayList<>(); }
	public static class Service { public String objid, servicecode, servicename, servicetype, fuwujianjie, shichangjiage, dianmianjiage, fuwutupian, zhekou, pingjunpingfen; public int sortno, xiadancishu; }
	public static class Banner { public String objid, title, type, value, imageurl; public int sortno; }
	public static class Price { public String cityid, kuaidifei, daixiprice, firstcardprice, secondcardprice, thirdcardprice, fourcardprice; public transient String[] cardfaces; }
	public static class Batch { public String objid, youhuiquanjine, zuidixiaofeijine, qishishijian, jieshushijian, cityid, qrcode; }
	/** A user's coupon: status 1 unused, 3 used. */
	public static class Coupon { public String objid, owner, batch, youhuiquanbianhao, orderid; public int status = 1; }
	public static class Card { public String objid, xuliehao, password, owner, cityid, xiyikajine, xianyouyue, qishishijian, guoqishijian; public int seq; }
	/** password holds the SHA-256 hex of the password. */
	public static class User { public String username, password, cnname = "", email, headurl, createtime; public int usertype; }
	public static class Address { public String objid, personname, phoneno, address; public transient String owner; }
	public static class Line { public String serviceid, name, zhehoujiage; public int buycount; }
	public static class Order {
		public String objid, dingdannumber, dingdanliushui, dingdanleixing, zhifuleixing, createtime, donedate, donetime,
				lianxiren, lianxidianhua, lianxidizhi, notestr, dingdanjine, youhuiquanjine, youhuiquanbianhao, zhehoujine,
				kuaidifei, xiyikaid, xiyikanumber, xiyikaprice, zhifujine, xiadanjingdu, xiadanweidu, reserved,
				shouhuopersonid, shouhuopersonname, shouhuophoneno, songhuopersonid, songhuopersonname, songhuophoneno;
		public int shifouyouxiao = 1, shifouyizhifu, shifouyishouhuo, shifouyifenjian, shifouyiqingxi, shifousonghuo,
				shifouyiwancheng, shifouyipingjia, shifouyishenhe, shifoukaifapiao, yifunumber;
		public List<Line> listMingxi = new ArrayList<>();
		public transient String owner, cityid, youhuiquanid;
	}
	public static class CardOrder { public String dingdanhao, xiyikajine, xiyikayouhuijine, zhifuleixing, zhifuxinxi; public transient String owner, type, cityid; }
	public static class Expense { public String zhifujine, xiaofeitime, xiaofeibeizhu; public transient String owner, orderid; }
	public static class Review { public String zhuanyepingfen, goutongpingfen, shoushipingfen, miaoshu, fuwutupian, ourhuifu, pingjiapersonphone, createtime; public transient String objid, dingdanid, owner, pingjialeixing; }
	public static class Message { public String objid, content, username, telphone, sendcontent, createtime; public transient String owner; }
	public static class Suggestion { public String content, username, telphone, owner, createtime; }
	record Sms(String code, long until) {}

	public List<City> cities;
	public List<ServiceType> servicetypes;
	public List<Service> services;
	public List<Banner> banners;
	public List<Price> prices;
	public List<Batch> batches;
	public List<Card> cards;
	public List<User> users = new ArrayList<>();
	public Map<String, String> version, pages;
	public Map<String, String> tokens = new HashMap<>();
	public List<Address> addresses = new ArrayList<>();
	public List<Order> orders = new ArrayList<>();
	public List<Coupon> coupons = new ArrayList<>();
	public List<CardOrder> cardOrders = new ArrayList<>();
	public List<Expense> expenses = new ArrayList<>();
	public List<Review> reviews = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<Suggestion> suggestions = new ArrayList<>();
	/** Uploaded files by name (served under files/), and the latest temp upload per sign. */
	public Map<String, byte[]> uploads = new HashMap<>();
	public Map<String, String> temps = new HashMap<>();
	Map<String, Sms> sms = new HashMap<>();
	transient String baseUrl;
	transient Path files;
	int seq;

	static Store load(Path catalog, String baseUrl) throws IOException {
		Store s = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create()
				.fromJson(Files.readString(catalog), Store.class);
		s.baseUrl = baseUrl;
		s.files = catalog.toAbsolutePath().resolveSibling("files");
		s.cities.sort(Comparator.comparingInt(c -> c.sortno));
		s.services.sort(Comparator.comparingInt(v -> v.sortno));
		s.banners.sort(Comparator.comparingInt(b -> b.sortno));
		for (User u : s.users)
			u.password = hash(u.password);
		for (Service v : s.services) {
			v.fuwutupian = s.url(v.fuwutupian);
			v.zhekou = new BigDecimal(v.dianmianjiage).multiply(BigDecimal.TEN)
					.divide(new BigDecimal(v.shichangjiage), 1, java.math.RoundingMode.HALF_UP).toPlainString();
		}
		for (Banner b : s.banners)
			b.imageurl = s.url(b.imageurl);
		return s;
	}

	/** The live SMS code for phone, or null. */
	public synchronized String smsCode(String phone) {
		Sms c = sms.get(phone);
		return c == null || c.until < System.currentTimeMillis() ? null : c.code;
	}

	public synchronized User user(String phone) {
		return find(users, u -> u.username.equals(phone));
	}

	public synchronized Order order(String objid) {
		return find(orders, d -> d.objid.equals(objid));
	}

	/** Sets an int field of the order, e.g. ("shifouyiqingxi", 1) for states only the shop sets. */
	public synchronized void setOrderFlag(String orderObjid, String flag, int value) {
		try {
			Order.class.getField(flag).setInt(order(orderObjid), value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(flag, e);
		}
	}

	static <T> T find(List<T> list, Predicate<T> p) {
		return list.stream().filter(p).findFirst().orElse(null);
	}

	String id(String prefix) {
		return prefix + (++seq);
	}

	String url(String name) {
		return baseUrl + "files/" + name;
	}

	byte[] file(String name) throws IOException {
		if (uploads.containsKey(name))
			return uploads.get(name);
		Path p = files.resolve(name).normalize();
		return p.startsWith(files) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
	}

	static String hash(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static String today() {
		return LocalDate.now().toString();
	}
}
