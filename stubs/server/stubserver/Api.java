// Stand-in for the app's backend, which can't be had: the in-memory state and what every endpoint does with it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Api {
    static final String COOKIE = "_session";
    static final int PAGE_SIZE = 12;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final Set<String> PUBLIC = Set.of("POST users/sign_in", "POST users", "GET check_user", "POST check_user/reset",
            "POST sms_tokens", "GET boards", "GET boards/*", "GET topics", "GET topics/*", "GET banks", "GET bank_card_types");
    static final String DEBIT = "借记卡", CREDIT = "信用卡";

    // ---- request / reply ----
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    record Upload(String filename, String type, byte[] data) {}

    static final class Req {
        String method, path, session;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        final List<Integer> ids = new ArrayList<>();

        /** A parameter; missing, "" and "null" are all null. */
        String p(String k) {
            String v = params.get(k);
            if (v == null) return null;
            v = v.trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }
        String need(String k) {
            String v = p(k);
            if (v == null) throw new Fail(400, "missing parameter " + k);
            return v;
        }
        int num(String k) { return toInt(need(k), k); }
        int page() { return p("page") == null ? 1 : Math.max(1, toInt(p("page"), "page")); }
    }

    static final class Res {
        int status = 200;
        String type = "application/json; charset=utf-8", cookie;
        byte[] body;
    }

    static Res error(int status, String msg) {
        Res r = new Res();
        r.status = status;
        r.body = GSON.toJson(o("error", msg)).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    // ---- seed data and state ----
    static final class Bank { int id, debit_card_amount, credit_card_amount; String name, logo; }
    static final class Bin { String prefix, card_type, certification_type; int bank_id; }
    static final class Shop { String image, name, addr, contact_tel; }
    static final class Msg { int id, like_count; String title, summary, image, time; }
    static final class Merchant {
        int merchant_id, follow_count, member_card_amount, initial_points;
        String sys_name, company, logo, merchant_logo, image, welcome_string, company_addr, region;
        double giving_jajin, lat, lon;
        List<Shop> shops = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
    }
    static final class Board { int id; String title, pic, body; }
    static final class Topic { int id; String title, subtitle, pic; List<Integer> merchants = new ArrayList<>(); }
    static final class Qr { int merchant_id; double amount, trade_amount; transient Integer usedBy; }
    static final class Bonus { String title; double amount; }
    static final class SeedUser { String phone, password, nick_name, gender; List<Integer> follows = new ArrayList<>(); }
    static final class Seed {
        List<Bank> banks; List<Bin> bins; List<Merchant> merchants; List<Board> boards; List<Topic> topics;
        Map<String, Qr> qr_codes; Map<String, Double> reward_codes; double ticket_jajin; Bonus opening_pension; String house_logo;
        List<SeedUser> users = new ArrayList<>();
    }

    static final class User {
        int id;
        String phone, password, nick_name = "", gender = "", image = "", name = "", id_card = "", account = "";
        String verify_state = "unverified", account_state = "not_created";
        double got, unverify, pension;
        final List<Map<String, Object>> devices = new ArrayList<>(), jajinLogs = new ArrayList<>(),
                pensionLogs = new ArrayList<>(), ylTrades = new ArrayList<>();
        final Set<Integer> follows = new LinkedHashSet<>(), likes = new HashSet<>();
        final Set<String> rewards = new HashSet<>();
        final Map<Integer, Double> earned = new HashMap<>();   // jajin earned per merchant
        final List<Card> cards = new ArrayList<>();
        final List<MemberCard> memberCards = new ArrayList<>();
    }
    static final class Card { String no, typeName, stat = "verified"; Bank bank; }
    static final class Pending { int userId, authType, wrong; String card, name, mobile, answer, cardType; Bank bank; }
    static final class MemberCard {
        int id; Merchant merchant; String userName, passwd; double point, totalTrans;
        final List<Map<String, Object>> logs = new ArrayList<>();
    }
    record Code(String code, long expires) {}

    private final String base;
    private final Seed seed;
    private final Map<Integer, Merchant> merchants = new LinkedHashMap<>();
    private final Map<Integer, Msg> messages = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Code> smsCodes = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Random rnd = new SecureRandom();
    private int nextUser = 1, nextMemberCard = 1, nextUpload = 1;
    private User me;

    Api(String seedJson, String base) {
        this.base = base;
        seed = GSON.fromJson(seedJson, Seed.class);
        for (Merchant m : seed.merchants) {
            merchants.put(m.merchant_id, m);
            for (Msg g : m.messages) messages.put(g.id, g);
        }
        for (SeedUser s : seed.users) {
            User u = newUser(s.phone, s.password);
            u.nick_name = s.nick_name == null ? "" : s.nick_name;
            u.gender = s.gender == null ? "" : s.gender;
            u.follows.addAll(s.follows);
        }
        routes();
    }

    synchronized Res handle(Req r) {
        StringBuilder pat = new StringBuilder();
        String[] seg = r.path.split("/");
        for (int i = 0; i < seg.length; i++) {
            if (i > 0) pat.append('/');
            if (i > 0 && seg[i].matches("\\d{1,9}")) { r.ids.add(Integer.parseInt(seg[i])); pat.append('*'); }
            else pat.append(seg[i]);
        }
        String key = r.method + " " + pat;
        try {
            if (r.method.equals("GET") && r.path.startsWith("uploads/")) return file(r.path.substring(8));
            Function<Req, Object> f = routes.get(key);
            if (f == null) throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
            Integer uid = r.session == null ? null : sessions.get(r.session);
            me = uid == null ? null : users.get(uid);
            if (me == null && !PUBLIC.contains(key)) throw new Fail(401, "please sign in first");
            Res res = new Res();
            Object out = f.apply(r);
            if (out instanceof String html) {
                res.type = "text/html; charset=utf-8";
                res.body = html.getBytes(StandardCharsets.UTF_8);
            } else {
                res.body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
            if (me != null && (key.equals("POST users/sign_in") || key.equals("POST users"))) {
                String token = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
                sessions.put(token, me.id);
                res.cookie = COOKIE + "=" + token + "; Path=/; HttpOnly";
            }
            return res;
        } catch (Fail e) {
            return error(e.status, e.getMessage());
        } finally {
            me = null;
        }
    }

    private void on(String key, Function<Req, Object> f) { routes.put(key, f); }

    private void routes() {
        // accounts
        on("POST sms_tokens", r -> {
            String phone = r.need("sms_token[phone]");
            if (!phone.matches("\\+?\\d{5,20}")) throw new Fail(422, "invalid phone number");
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            smsCodes.put(phone, new Code(code, System.currentTimeMillis() + 10 * 60_000));
            say("SMS code for " + phone + ": " + code);
            return o("phone", phone);
        });
        on("POST users", r -> {
            String phone = r.need("user[phone]"), pw = r.need("user[password]"), code = r.need("user[sms_token]");
            if (byPhone(phone) != null) throw new Fail(422, "this phone number is already registered");
            useCode(phone, code);
            me = newUser(phone, pw);
            device(r);
            return user(me);
        });
        on("GET check_user", r -> o("exists", byPhone(r.need("phone")) != null));
        on("POST check_user/reset", r -> {
            String phone = r.need("phone"), pw = r.need("password"), code = r.need("sms_token");
            User u = byPhone(phone);
            if (u == null) throw new Fail(404, "no account with this phone number");
            useCode(phone, code);
            u.password = pw;
            return o("phone", phone);
        });
        on("POST check_user/device", r -> device(r));
        on("POST users/sign_in", r -> {
            User u = byPhone(r.p("user[phone]"));
            if (u == null || !u.password.equals(r.p("user[password]"))) throw new Fail(422, "wrong phone number or password");
            me = u;
            device(r);
            return user(u);
        });
        on("GET customer_reg_info", r -> user(me));
        on("PUT customer_reg_info", r -> {
            if (r.p("customer_reg_info[nick_name]") != null) me.nick_name = r.p("customer_reg_info[nick_name]");
            if (r.p("customer_reg_info[gender]") != null) me.gender = r.p("customer_reg_info[gender]");
            Upload photo = r.files.get("customer_reg_info[image_attributes][photo]");
            if (photo != null) me.image = save(photo);
            return user(me);
        });
        on("POST identity_verifies", r -> {
            String name = r.need("identity_verify[name]"), id = r.need("identity_verify[id_card]").toUpperCase();
            if (!idCardOk(id)) throw new Fail(422, "invalid ID card number");
            if (me.verify_state.equals("verified")) throw new Fail(422, "your identity is already verified");
            for (String side : List.of("front", "back")) {
                Upload u = r.files.get("identity_verify[" + side + "_image_attributes][photo]");
                if (u != null) save(u);
            }
            me.name = name;
            me.id_card = id;
            me.verify_state = "wait_verify";
            if (me.account_state.equals("not_created")) me.account_state = "processing";
            return user(me);
        });
        on("GET identity_verifies", r -> user(me));

        // jajin and pension
        on("GET jajin", r -> jajin(me.got));
        on("GET jajin_logs", r -> paged(inOut(me.jajinLogs, r.p("search")), r, "jajin_logs"));
        on("GET pension", r -> o("total", me.pension, "account", me.account));
        on("GET pension_logs", r -> paged(inOut(me.pensionLogs, r.p("search")), r, "pension_logs"));
        on("GET yl_trades", r -> paged(me.ylTrades, r, "yl_trades"));
        on("POST jajin_verify_logs/verify", r -> {
            String code = r.need("jajin_verify_log[verify_code]");
            code = code.substring(code.lastIndexOf('=') + 1).trim();
            Qr q = seed.qr_codes.get(code);
            if (q == null) throw new Fail(404, "unknown verify code " + code);
            if (q.usedBy != null) throw new Fail(422, "this code has already been used");
            Merchant m = merchant(q.merchant_id);
            q.usedBy = me.id;
            credit(me, m, m.sys_name, m.company, m.logo, q.amount);
            if (!me.cards.isEmpty() && q.trade_amount > 0)   // paid with the user's bound card: a UnionPay trade
                me.ylTrades.add(0, o("trade_time", now(), "amount", q.trade_amount, "merchant_name", m.sys_name,
                        "bankcard_no", me.cards.get(0).no, "jajin", q.amount));
            return o("amount", q.amount, "merchant_name", m.sys_name, "detail", o("verify_code", code));
        });
        on("POST reward_logs/verify", r -> {
            String code = r.need("reward_log[verify_code]");
            Double amount = seed.reward_codes.get(code);
            if (amount == null) throw new Fail(404, "unknown reward code " + code);
            if (!me.rewards.add(code)) return o("amount", 0.0);   // already received: nothing more
            credit(me, null, "Happilitt", "Reward", seed.house_logo, amount);
            return o("amount", amount);
        });
        on("POST tickets", r -> {
            Upload photo = r.files.get("ticket[customer_id]");
            if (photo == null) throw new Fail(400, "a receipt photo is required");
            save(photo);
            credit(me, null, "Receipt", "Receipt photo", seed.house_logo, seed.ticket_jajin);
            return jajin(seed.ticket_jajin);
        });

        // banks and bank cards
        on("GET banks", r -> banks(r));
        on("GET bank_card_types", r -> banks(r));
        on("GET bank_cards", r -> me.cards.stream().map(c -> o("bankcard_no", c.no, "bank_name", c.bank.name,
                "card_type_name", c.typeName, "bank_logo", abs(c.bank.logo), "stat_desc", c.stat)).collect(Collectors.toList()));
        on("GET bank_cards/bank_info", r -> {
            Bin b = bin(digits(r.need("bankcard_no")));
            Bank bank = b == null ? null : bank(b.bank_id);
            return o("bank", bank == null ? null : bank.name, "card_type", b == null ? null : b.card_type,
                    "certification_type", b == null ? null : b.certification_type, "bank_id", bank == null ? null : bank.id);
        });
        on("POST bank_cards", r -> {
            String card = digits(r.need("card")), name = r.need("name"), type = r.need("auth_type");
            if (!type.equals("1") && !type.equals("4")) throw new Fail(400, "auth_type must be 1 (SMS) or 4 (small amount)");
            if (type.equals("1") && r.p("mobile") == null) throw new Fail(400, "missing parameter mobile");
            Card bound = boundCard(card);
            if (bound != null) return ownsCard(me, card) ? stat("02", "0000", "this card is already bound")
                    : stat("03", "1003", "this card is bound to another account");
            Pending p = pending.get(card);
            if (p != null && p.wrong >= 3) return stat("12", "1004", "too many wrong answers, the card is locked");
            Bin b = bin(card);
            if (b == null) return stat("", "1001", "unknown card number");
            if (p == null || p.userId != me.id) { p = new Pending(); pending.put(card, p); }
            p.userId = me.id; p.card = card; p.name = name; p.mobile = r.p("mobile"); p.authType = Integer.parseInt(type);
            p.bank = bank(b.bank_id); p.cardType = b.card_type;
            if (p.authType == 1) {
                p.answer = String.format("%06d", rnd.nextInt(1_000_000));
                say("SMS code for card " + card + ": " + p.answer);
            } else {
                p.answer = String.format(Locale.ROOT, "%.2f", (1 + rnd.nextInt(99)) / 100.0);
                say("Small amount for card " + card + ": " + p.answer);
            }
            return stat("", "0000", p.authType == 1 ? "an SMS code was sent" : "a small amount was paid into the card");
        });
        on("POST bank_cards/send_msg", r -> {
            String card = digits(r.need("card")), answer = r.need("answer");
            if (ownsCard(me, card)) return stat("02", "0000", "this card is already bound");
            Pending p = pending.get(card);
            if (p == null || p.userId != me.id) return stat("", "1002", "no verification in progress for this card");
            if (p.wrong >= 3) return stat("12", "0000", "too many wrong answers, the card is locked");
            if (answerOk(p, answer)) {
                pending.remove(card);
                addCard(me, card, p.bank, p.cardType);
                return stat("00", "0000", "card verified");
            }
            if (++p.wrong >= 3) return stat("12", "0000", "too many wrong answers, the card is locked");
            return stat("11", "0000", "wrong answer, " + (3 - p.wrong) + " attempt(s) left");
        });
        on("POST bank_cards/verify", r -> {
            String card = digits(r.need("card")), name = r.need("name"), id = r.need("id_card").toUpperCase();
            if (!card.matches("\\d{16,19}")) throw new Fail(422, "invalid bank card number");
            if (!idCardOk(id)) throw new Fail(422, "invalid ID card number");
            Bank bank = bank(r.num("bank_id"));
            if (bank == null) throw new Fail(404, "unknown bank");
            if (!me.name.isEmpty() && (!me.name.equals(name) || !me.id_card.equals(id)))
                throw new Fail(422, "name or ID number does not match your verified identity");
            if (boundCard(card) != null) throw new Fail(422, "this card is already bound");
            addCard(me, card, bank, "1".equals(r.p("bank_card_type")) ? CREDIT : DEBIT);
            me.name = name;
            me.id_card = id;
            me.verify_state = "verified";
            if (me.account.isEmpty()) {
                me.account = String.format("PA%08d", me.id);
                me.account_state = "success";
                Bonus b = seed.opening_pension;
                if (b != null && b.amount != 0) {
                    me.pension += b.amount;
                    me.pensionLogs.add(0, o("merchant_name", b.title, "company", "Happilitt", "logo", abs(seed.house_logo), "amount", b.amount, "log_time", now()));
                }
            }
            return o();
        });

        // member cards
        on("GET member_cards", r -> paged(me.memberCards.stream().map(this::card).collect(Collectors.toList()), r, "member_cards"));
        on("POST member_cards/bind", r -> {
            Merchant m = merchant(r.num("member_card[merchant_id]"));
            String name = r.need("member_card[user_name]"), pw = r.need("member_card[passwd]");
            if (memberCard(me, m) != null) throw new Fail(422, "you already have a member card of " + m.sys_name);
            MemberCard c = new MemberCard();
            c.id = nextMemberCard++; c.merchant = m; c.userName = name; c.passwd = pw; c.point = m.initial_points;
            me.memberCards.add(c);
            return card(c);
        });
        on("GET member_card_point_log", r -> {
            MemberCard c = myCard(r.num("member_card_id"));
            Map<String, Object> out = paged(c.logs, r, "member_card_point_logs");
            out.put("total_trans_jajin", c.totalTrans);
            out.put("point", c.point);
            return out;
        });
        on("POST member_card_point_log", r -> {
            MemberCard c = myCard(r.num("member_card_point_log[member_card_id]"));
            String mid = r.p("member_card[merchant_id]");
            if (mid != null && !mid.equals("0") && toInt(mid, "member_card[merchant_id]") != c.merchant.merchant_id)
                throw new Fail(422, "the member card does not belong to this merchant");
            double pts;
            try { pts = Math.abs(Double.parseDouble(r.need("member_card_point_log[point]"))); }
            catch (NumberFormatException e) { throw new Fail(400, "point must be a number"); }
            if (pts == 0) throw new Fail(422, "enter the points to exchange");
            if (pts > c.point) throw new Fail(422, "not enough points: the card holds " + fmt(c.point));
            double jajin = pts / 10;
            c.point -= pts;
            c.totalTrans += jajin;
            c.logs.add(0, o("point", -pts, "jajin", jajin, "created_at", now()));
            credit(me, c.merchant, c.merchant.sys_name, c.merchant.company, c.merchant.logo, jajin);
            return o("jajin", jajin, "point", c.point);
        });

        // merchants
        on("GET merchants", r -> merchantPage(r, merchants.values().stream()
                .filter(m -> r.p("search") == null || m.sys_name.toLowerCase().contains(r.p("search").toLowerCase()))));
        on("GET merchants/customer_index", r -> merchantPage(r, merchants.values().stream().filter(m -> me.follows.contains(m.merchant_id))));
        on("GET merchant", r -> merchantInfo(merchant(r.num("id"))));
        on("POST merchants/*/follow", r -> {
            Merchant m = merchant(r.ids.get(0));
            if (!me.follows.add(m.merchant_id)) throw new Fail(422, "you already follow " + m.sys_name);
            m.follow_count++;
            return merchantInfo(m);
        });
        on("POST merchants/*/unfollow", r -> {
            Merchant m = merchant(r.ids.get(0));
            if (!me.follows.remove(m.merchant_id)) throw new Fail(422, "you do not follow " + m.sys_name);
            m.follow_count = Math.max(0, m.follow_count - 1);
            return merchantInfo(m);
        });
        on("GET merchants/*/get_followers", r -> {
            Merchant m = merchant(r.ids.get(0));
            return o("followers", users.values().stream().filter(u -> u.follows.contains(m.merchant_id))
                    .map(u -> o("customer_id", u.id, "phone", u.phone, "nick_name", u.nick_name, "gender", u.gender, "image", abs(u.image)))
                    .collect(Collectors.toList()));
        });
        on("GET merchants/*/shops", r -> o("shops", merchant(r.ids.get(0)).shops.stream()
                .map(s -> o("image", abs(s.image), "name", s.name, "addr", s.addr, "contact_tel", s.contact_tel)).collect(Collectors.toList())));
        on("GET merchant_messages", r -> paged(merchant(r.num("merchant_id")).messages.stream().map(this::msg)
                .collect(Collectors.toList()), r, "merchant_messages"));
        on("POST merchant_messages/*/like", r -> {
            Msg g = message(r.ids.get(0));
            if (!me.likes.add(g.id)) throw new Fail(422, "you already like this message");
            g.like_count++;
            return msg(g);
        });
        on("POST merchant_messages/*/unlike", r -> {
            Msg g = message(r.ids.get(0));
            if (!me.likes.remove(g.id)) throw new Fail(422, "you do not like this message");
            g.like_count = Math.max(0, g.like_count - 1);
            return msg(g);
        });

        // content
        on("GET boards", r -> seed.boards.stream().map(b -> o("id", b.id, "title", b.title, "pic", abs(b.pic))).collect(Collectors.toList()));
        on("GET boards/*", r -> seed.boards.stream().filter(b -> b.id == r.ids.get(0)).findFirst()
                .orElseThrow(() -> new Fail(404, "no such board")).body);
        on("GET topics", r -> seed.topics.stream().map(this::topic).collect(Collectors.toList()));
        on("GET topics/*", r -> {
            Topic t = seed.topics.stream().filter(x -> x.id == r.ids.get(0)).findFirst().orElseThrow(() -> new Fail(404, "no such topic"));
            Map<String, Object> out = topic(t);
            out.put("merchants", t.merchants.stream().map(merchants::get).filter(Objects::nonNull).map(this::merchantInfo).collect(Collectors.toList()));
            return out;
        });
    }

    // ---- helpers: accounts ----
    private User newUser(String phone, String pw) {
        User u = new User();
        u.id = nextUser++; u.phone = phone; u.password = pw;
        users.put(u.id, u);
        return u;
    }

    private User byPhone(String phone) {
        if (phone == null) return null;
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private void useCode(String phone, String code) {
        Code c = smsCodes.get(phone);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) throw new Fail(422, "wrong or expired SMS code");
        smsCodes.remove(phone);
    }

    private Object device(Req r) {
        Map<String, Object> d = o("os", r.p("os"), "device_token", r.p("device_token"));
        if (r.p("device_token") != null && !me.devices.contains(d)) me.devices.add(d);
        return d;
    }

    private Map<String, Object> user(User u) {
        return o("customer_id", u.id, "phone", u.phone, "nick_name", u.nick_name, "gender", u.gender, "image", abs(u.image),
                "name", u.name, "id_card", u.id_card, "verify_state", u.verify_state, "account_state", u.account_state);
    }

    static boolean idCardOk(String s) {
        if (s == null || !s.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == s.charAt(17);
    }

    // ---- helpers: jajin ----
    private Map<String, Object> jajin(double amount) {
        return o("got", me.got, "unverify", me.unverify, "customer_id", me.id, "jajin", amount);
    }

    private void credit(User u, Merchant m, String merchantName, String company, String logo, double amount) {
        u.got += amount;
        if (m != null) u.earned.merge(m.merchant_id, amount, Double::sum);
        u.jajinLogs.add(0, o("merchant_name", merchantName, "company", company, "logo", abs(logo), "amount", amount, "log_time", now()));
    }

    private static List<Map<String, Object>> inOut(List<Map<String, Object>> logs, String search) {
        if (search == null || !search.equals("in") && !search.equals("out")) return logs;
        boolean in = search.equals("in");
        return logs.stream().filter(l -> ((Double) l.get("amount") > 0) == in).collect(Collectors.toList());
    }

    // ---- helpers: banks ----
    private Object banks(Req r) {
        String s = r.p("search"), t = r.p("bank_card_type");
        return paged(seed.banks.stream()
                .filter(b -> s == null || b.name.toLowerCase().contains(s.toLowerCase()))
                .filter(b -> t == null || (t.equals("1") ? b.credit_card_amount > 0 : b.debit_card_amount > 0))
                .map(b -> o("id", b.id, "name", b.name, "logo", abs(b.logo), "debit_card_amount", b.debit_card_amount,
                        "credit_card_amount", b.credit_card_amount)).collect(Collectors.toList()), r, "banks");
    }

    private Bank bank(int id) {
        return seed.banks.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    private Bin bin(String card) {
        Bin best = null;
        for (Bin b : seed.bins) if (card.startsWith(b.prefix) && (best == null || b.prefix.length() > best.prefix.length())) best = b;
        return best;
    }

    private static String digits(String s) { return s.replaceAll("[\\s-]", ""); }

    private Card boundCard(String no) {
        for (User u : users.values()) for (Card c : u.cards) if (c.no.equals(no)) return c;
        return null;
    }

    private static boolean ownsCard(User u, String no) { return u.cards.stream().anyMatch(c -> c.no.equals(no)); }

    private static void addCard(User u, String no, Bank bank, String type) {
        Card c = new Card();
        c.no = no; c.bank = bank; c.typeName = type;
        u.cards.add(c);
    }

    private static boolean answerOk(Pending p, String answer) {
        if (p.authType == 1) return p.answer.equals(answer.trim());
        try { return Math.abs(Double.parseDouble(answer) - Double.parseDouble(p.answer)) < 0.001; }
        catch (NumberFormatException e) { return false; }
    }

    private static Map<String, Object> stat(String stat, String res, String desc) {
        return o("stat_code", stat, "res_code", res, "stat_desc", desc);
    }

    // ---- helpers: member cards ----
    private MemberCard memberCard(User u, Merchant m) {
        return u.memberCards.stream().filter(c -> c.merchant == m).findFirst().orElse(null);
    }

    private MemberCard myCard(int id) {
        return me.memberCards.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail(404, "no such member card"));
    }

    private Map<String, Object> card(MemberCard c) {
        Merchant m = c.merchant;
        return o("id", c.id, "merchant_id", m.merchant_id, "merchant_Id", m.merchant_id, "merchant_name", m.sys_name,
                "merchant_logo", abs(m.merchant_logo != null ? m.merchant_logo : m.logo), "member_card_amount", m.member_card_amount,
                "point", c.point, "unconvert_jajin", c.point / 10, "total_trans_jajin", c.totalTrans,
                "customer_jajin_total", Math.round(me.earned.getOrDefault(m.merchant_id, 0.0)), "user_name", c.userName,
                "merchant_giving_jajin", m.giving_jajin);
    }

    // ---- helpers: merchants and content ----
    private Merchant merchant(int id) {
        Merchant m = merchants.get(id);
        if (m == null) throw new Fail(404, "no such merchant");
        return m;
    }

    private Msg message(int id) {
        Msg g = messages.get(id);
        if (g == null) throw new Fail(404, "no such message");
        return g;
    }

    private Map<String, Object> merchantInfo(Merchant m) {
        return o("merchant_id", m.merchant_id, "sys_name", m.sys_name, "company", m.company, "logo", abs(m.logo),
                "merchant_logo", abs(m.merchant_logo), "image", abs(m.image), "giving_jajin", m.giving_jajin,
                "customer_jajin_total", me == null ? 0L : Math.round(me.earned.getOrDefault(m.merchant_id, 0.0)),
                "follow_count", m.follow_count, "followed", me != null && me.follows.contains(m.merchant_id),
                "bind_member_card", me != null && memberCard(me, m) != null, "member_card_amount", m.member_card_amount,
                "welcome_string", m.welcome_string, "message", m.messages.isEmpty() ? null : msg(m.messages.get(0)),
                "lat", m.lat, "lon", m.lon, "company_addr", m.company_addr, "region", m.region);
    }

    private Map<String, Object> merchantPage(Req r, java.util.stream.Stream<Merchant> found) {
        List<Merchant> list = found.collect(Collectors.toList());
        Map<String, Object> out = paged(list.stream().map(this::merchantInfo).collect(Collectors.toList()), r, "merchants");
        out.put("merchant_count", list.size());
        out.put("merchant_jajin", list.stream().mapToDouble(m -> me.earned.getOrDefault(m.merchant_id, 0.0)).sum());
        return out;
    }

    private Map<String, Object> msg(Msg g) {
        return o("id", g.id, "title", g.title, "summary", g.summary, "image", abs(g.image), "like_count", g.like_count,
                "liked", me != null && me.likes.contains(g.id), "time", g.time);
    }

    private Map<String, Object> topic(Topic t) {
        return o("id", t.id, "title", t.title, "subtitle", t.subtitle, "pic", abs(t.pic), "merchant_num", t.merchants.size());
    }

    // ---- helpers: uploads ----
    private String save(Upload f) {
        String ext = f.filename().matches(".*\\.[A-Za-z0-9]{1,5}") ? f.filename().substring(f.filename().lastIndexOf('.')).toLowerCase() : ".png";
        String name = "u" + nextUpload++ + ext;
        uploads.put(name, f);
        return "uploads/" + name;
    }

    private Res file(String name) {
        Res res = new Res();
        Upload f = uploads.get(name);
        if (f != null) {
            res.body = f.data();
            res.type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : f.type() != null ? f.type() : "application/octet-stream";
        } else if (name.startsWith("seed/") && name.endsWith(".png")) {
            res.body = png(0x404040 | (name.hashCode() & 0xBFBFBF), 64);
            res.type = "image/png";
        } else {
            return error(404, "no such file");
        }
        return res;
    }

    /** A plain one-colour PNG with a white frame, drawn without AWT. */
    static byte[] png(int rgb, int size) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    int c = x < 3 || y < 3 || x >= size - 3 || y >= size - 3 ? 0xFFFFFF : rgb;
                    raw.write(c >> 16 & 255); raw.write(c >> 8 & 255); raw.write(c & 255);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) { raw.writeTo(dz); }
            chunk(d, "IDAT", z.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length); d.write(t); d.write(data); d.writeInt((int) crc.getValue());
    }

    // ---- helpers: generic ----
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> paged(List<?> all, Req r, String key) {
        int page = r.page(), total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE), from = (page - 1) * PAGE_SIZE;
        List<?> rows = from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        return o("current_page", page, "total_pages", total, key, rows);
    }

    private String abs(String url) {
        if (url == null || url.isEmpty()) return "";
        return url.startsWith("http://") || url.startsWith("https://") ? url : base + url;
    }

    static int toInt(String v, String k) {
        try { return Integer.parseInt(v.trim()); }
        catch (NumberFormatException e) { throw new Fail(400, k + " must be a whole number"); }
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    private static String fmt(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    private static void say(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
