/*
 * Backend stand-in (tests and starts only; not the real portal service): the routing table of
 * PortalBackend, one handler per path that a Retrofit model of the app calls. Replies carry the
 * status codes and field names that each model's bean parses; they differ by endpoint.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Routes {

    private final PortalBackend b;
    private final Random random = new Random();
    private int ids = 1000;

    private Routes(PortalBackend b) {
        this.b = b;
    }

    static void register(PortalBackend b) {
        Routes r = new Routes(b);
        r.accounts();
        r.home();
        r.events();
        r.venues();
        r.user();
        r.host();
    }

    // ---- accounts (native app) ----

    private void accounts() {
        b.on("/login/doLogin.do", r -> {
            JsonObject u = row("users", "userMobileNo", r.p("userMobileNo"));
            if (u == null || !passwordMatches(u, r.p("userPwd"))) return res("1").put("msg", "手机号或密码错误").put("data", new JsonArray()).o;
            return res("0").put("data", arr(out(u))).o;
        });
        b.on("/login/userCode.do", r -> {
            if (row("users", "userMobileNo", r.p("userMobileNo")) != null) return res("1", "该手机号已注册");
            newCode(r.p("userMobileNo"));
            return res("0", "验证码已发送");
        });
        b.on("/login/doRegister.do", r -> {
            String phone = r.p("userMobileNo");
            if (row("users", "userMobileNo", phone) != null) return res("1", "该手机号已注册");
            if (!codeMatches(phone, r.p("code"))) return res("1", "验证码错误");
            JsonObject u = new JsonObject();
            u.addProperty("userId", nextId("u"));
            u.addProperty("userName", r.p("userName"));
            u.addProperty("userNickName", r.p("userName"));
            u.addProperty("userMobileNo", phone);
            u.addProperty("_pwd", r.p("userPwd"));
            u.addProperty("userIntegral", "0");
            u.addProperty("userType", "1");
            u.addProperty("teamUserSize", "0");
            u.addProperty("userHeadImgUrl", b.baseUrl() + "/img/head-default.png");
            b.table("users").add(u);
            b.smsCodes.remove(phone);
            return res("0", "注册成功");
        });
        b.on("/appUser/editTerminalUserByMobile.do", r -> {
            if (row("users", "userMobileNo", r.p("userMobileNo")) == null) return res("1", "该手机号未注册");
            return res("0", newCode(r.p("userMobileNo")));
        });
        b.on("/appUser/editTerminalUserByPwd.do", r -> {
            JsonObject u = row("users", "userMobileNo", r.p("userMobileNo"));
            if (u == null) return res("1", "该手机号未注册");
            if (!codeMatches(r.p("userMobileNo"), r.p("code"))) return res("1", "验证码错误");
            u.addProperty("_pwd", r.p("newPassword"));
            b.smsCodes.remove(r.p("userMobileNo"));
            return res("0", "修改成功");
        });
        b.on("/appUser/appValidatePwd.do", r -> {
            JsonObject u = row("users", "userId", r.p("userId"));
            if (u == null || !passwordMatches(u, r.p("password"))) return res("1", "原密码错误");
            u.addProperty("_pwd", r.p("newPassword"));
            return res("0", "修改成功");
        });
        b.on("/user/sendCode", r -> {
            if (row("users", "userMobileNo", r.p("mobileNo")) == null) return res("0", "该手机号未注册");
            newCode(r.p("mobileNo"));
            return res("1", "验证码已发送");
        });
        // SMS-code login (LoginCheckMsgModel): {mobileNo, code} -> LoginBean
        b.on("/user/codeLogin", r -> {
            String phone = r.p("mobileNo").isEmpty() ? r.p("userMobileNo") : r.p("mobileNo");
            JsonObject u = row("users", "userMobileNo", phone);
            JsonObject data = new JsonObject();
            if (u != null && codeMatches(phone, r.p("code"))) {
                b.smsCodes.remove(phone);
                data.addProperty("status", "success");
                data.addProperty("userId", str(u, "userId"));
            } else {
                data.addProperty("status", "fail");
                data.addProperty("errorMsg", u == null ? "该手机号未注册" : "验证码错误");
            }
            return res("1").put("data", data).o;
        });
        b.on("/appUser/queryTerminalUserById.do", r -> {
            JsonObject u = row("users", "userId", r.p("userId"));
            return u == null ? res("1").put("data", new JsonArray()).o : res("0").put("data", arr(out(u))).o;
        });
    }

    // ---- home, search, areas, start-up (native app) ----

    private void home() {
        b.on("/appUser/checkAppVersionNo.do", r -> {
            JsonObject v = b.db.getAsJsonObject("version");
            boolean newer = compareVersions(str(v, "versionNo"), r.p("versionNo").replaceFirst("^[vV]", "")) > 0;
            JsonObject o = copy(v);
            o.addProperty("status", newer ? "100" : "200");
            o.addProperty("data", str(v, "updateDescription"));
            o.addProperty("data1", str(v, "updateLink"));
            o.addProperty("msg", str(v, "updateDescription"));
            return o;
        });
        b.on("/appUser/getMobileImage.do", r -> {
            String url = str(b.db.getAsJsonObject("adImage"), "mobileImage");
            return url.isEmpty() ? res("200", "") : res("100", url);
        });
        b.on("/advertRecommend/pageAdvertRecommend", r -> res("1").put("data", out(sorted(rows("banners",
                x -> str(x, "advertPostion").equals(r.p("advertPostion")) && str(x, "advertType").equals(r.p("advertType"))),
                Comparator.comparing(x -> num(x, "advertSort"))))).o);
        b.on("/wechat/getPersonalizeContent.do", r -> out(rows("homeContent", x -> true)));
        b.on("/wechat/getPersonalizeSquare.do", r -> out(page(rows("square", x -> true), r)));
        b.on("/activity/recommendActivity", r -> {
            List<String> mine = userTags(r.p("userId"));
            List<JsonObject> list = sorted(rows("events", x -> !ended(x)),
                    Comparator.comparing((JsonObject x) -> mine.contains(str(x, "_tagId")) ? 0 : 1).thenComparing(x -> -hot(x)));
            return res("1").put("data", events(list, r.p("userId"), r.p("lat"), r.p("lon"))).o;
        });
        b.on("/wechatActivity/wcNearActivityList.do", r -> res("1").put("data",
                events(page(byDistance(rows("events", x -> !ended(x)), "activityLat", "activityLon", r), r), "", r.p("Lat"), r.p("Lon"))).o);
        b.on("/wechatVenue/wcNearVenueList.do", r -> res("1").put("data",
                venues(page(byDistance(rows("venues", x -> true), "venueLat", "venueLon", r), r), "", r.p("Lat"), r.p("Lon"))).o);
        b.on("/wechat/getPlaceInfoByCode.do", r -> res("200").put("data", out(rows("places", x -> str(x, "placeCode").equals(r.p("placeCode"))))).o);
        b.on("/appIndex/getPlaceInfo.do", r -> {
            JsonObject o = res("200").o;
            if (r.p("placeId").isEmpty() && r.p("placeCode").isEmpty() && !r.p("placeName").isEmpty()) {
                o.add("data1", out(rows("places", x -> str(x, "placeName").equals(r.p("placeName")))));
                return o;
            }
            JsonObject place = !r.p("placeId").isEmpty() ? row("places", "placeId", r.p("placeId")) : row("places", "placeCode", r.p("placeCode"));
            String id = place == null ? "" : str(place, "placeId");
            o.add("data", place == null ? JsonNull.INSTANCE : out(place));
            o.add("data1", out(rows("places", x -> str(x, "placeParentId").equals(id))));
            return o;
        });
        b.on("/activity/automatedName", r -> {
            String k = r.p("keyword").trim();
            JsonArray names = new JsonArray();
            if (!k.isEmpty()) {
                for (JsonObject e : rows("events", x -> str(x, "activityName").contains(k))) names.add(str(e, "activityName"));
                for (JsonObject v : rows("venues", x -> str(x, "venueName").contains(k))) names.add(str(v, "venueName"));
            }
            return res("1").put("data", names).o;
        });
        b.on("/activity/searchActivity", r -> res("1").put("data", events(rows("events", x -> matches(x, r.p("keyword"),
                "activityName", "tagName", "activityLocationName", "activityAddress")), "", "", "")).o);
        b.on("/venue/searchVenue", r -> res("1").put("data", venues(rows("venues", x -> matches(x, r.p("keyword"),
                "venueName", "venueAddress", "dictName", "tagName")), "", "", "")).o);
        b.on("/appActivity/getAllArea.do", r -> res("200").put("data", out(rows("areas", x -> true))).o);
        b.on("/integral/checkDayIntegral", r -> {
            if (row("users", "userId", r.p("userId")) == null) return res("0", "用户不存在");
            if (scoredToday(r.p("userId"), "每日签到")) return res("0", "今日已签到");
            addScore(r.p("userId"), rule("checkIn"), "每日签到");
            return res("1", "签到成功");
        });
        b.on("/appUser/forwardingIntegral.do", r -> {
            if (row("users", "userId", r.p("userId")) == null) return res("1", "用户不存在");
            String from = "分享 " + r.p("shareLink");
            if (scoredToday(r.p("userId"), from)) return res("1", "今日已获得该分享积分");
            addScore(r.p("userId"), rule("share"), from);
            return res("0", "分享成功，积分+" + rule("share"));
        });
        // The download replies with the fixed UTF-8 bytes of a short text and not with an Android
        // package, so an installer given this reply gets nothing it can install.
        b.on("/download/portal.apk", r -> "portal-apk-stand-in".getBytes(StandardCharsets.UTF_8));
    }

    // ---- events, calendar, comments (native app) ----

    private void events() {
        b.on("/appActivity/appActivityTagList.do", r -> {
            List<String> mine = userTags(r.p("userId"));
            JsonArray data = out(rows("tags", x -> true));
            for (JsonElement t : data) t.getAsJsonObject().addProperty("status", mine.contains(str(t.getAsJsonObject(), "tagId")) ? "1" : "0");
            return res("0").put("data", data).o;
        });
        b.on("/appTag/addUserTags.do", r -> {
            JsonObject u = row("users", "userId", r.p("userId"));
            if (u == null || r.p("userSelectTag").isEmpty()) return res("1", "请至少选择一个主题标签");
            u.addProperty("_tags", r.p("userSelectTag"));
            return res("0", "已修改");
        });
        b.on("/appActivity/appActivityListTagSub.do", r -> res("200").put("data", out(rows("subTags", x -> true))).o);
        b.on("/appActivity/appAdvertRecommendList.do", r -> {
            List<JsonObject> list = rows("eventBanners", x -> str(x, "_tagId").equals(r.p("tagId")));
            if (list.isEmpty()) list = rows("eventBanners", x -> str(x, "_tagId").isEmpty());
            return res("1").put("data", out(list)).o;
        });
        b.on("/appActivity/appTopActivityList.do", r -> {
            List<JsonObject> list = rows("events", x -> !ended(x)
                    && eqOrAny(r.p("tagId"), str(x, "_tagId")) && eqOrAny(r.p("activityIsFree"), str(x, "activityIsFree"))
                    && eqOrAny(r.p("activityIsReservation"), str(x, "activityIsReservation"))
                    && eqOrAny(r.p("activityArea"), str(x, "_area")) && eqOrAny(r.p("activityLocation"), str(x, "_location")));
            list = sortEvents(list, r.p("sortType"), r);
            return res("0").put("data", events(page(list, r), r.p("userId"), r.p("Lat"), r.p("Lon"))).put("pageTotal", list.size()).o;
        });
        b.on("/appActivity/appNearActivityList.do", r -> {
            List<JsonObject> list = byDistance(rows("events", x -> !ended(x) && eqOrAny(r.p("activityType"), str(x, "_tagId"))
                    && eqOrAny(r.p("activityIsFree"), str(x, "activityIsFree"))
                    && eqOrAny(r.p("activityIsReservation"), str(x, "activityIsReservation"))), "activityLat", "activityLon", r);
            return res("1").put("data", events(page(list, r), r.p("userId"), r.p("Lat"), r.p("Lon"))).put("pageTotal", list.size()).o;
        });
        b.on("/appActivity/cmsActivityAppDetail.do", r -> {
            JsonObject e = row("events", "activityId", r.p("activityId"));
            if (e == null) return res("1").put("data", new JsonArray()).put("data1", new JsonArray()).o;
            JsonObject d = event(e, r.p("userId"), "", "");
            boolean bookable = "2".equals(str(e, "activityIsReservation"));
            d.addProperty("status", bookable ? (num(e, "activityAbleCount") > 0 ? "1" : "0") : "");
            JsonObject tags = new JsonObject();
            tags.addProperty("tagName", str(e, "tagName"));
            tags.add("subList", e.has("subList") ? e.get("subList").deepCopy() : new JsonArray());
            return res("0").put("data", arr(d)).put("data1", arr(tags)).o;
        });
        b.on("/association/associationActivity", r -> res("0").put("data",
                events(rows("events", x -> !r.p("associationId").isEmpty() && str(x, "assnId").equals(r.p("associationId"))), "", "", ""))
                .put("data1", new JsonArray()).o);
        b.on("/appActivity/appActivityEventList.do", r -> {
            JsonObject e = row("events", "activityId", r.p("activityId"));
            JsonArray data = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            if (e != null && e.has("_sessions")) {
                for (JsonElement s : e.getAsJsonArray("_sessions")) {
                    JsonObject o = copy(s.getAsJsonObject());
                    o.addProperty("spikeType", "1");
                    o.addProperty("spikeDifference", String.valueOf(num(o, "spikeTime") - now));
                    data.add(o);
                }
            }
            return res("200").put("data", data).o;
        });
        b.on("/appActivity/appCmsActivityBrowseCount.do", r -> res("1", String.valueOf(browse("events", "activityId", r.p("activityId")))));
        b.on("/appActivity/appAddActivityUserWantgo.do", r -> mark("wants", "activity", r.p("userId"), r.p("activityId"), true, "已点赞"));
        b.on("/appActivity/deleteActivityUserWantgo.do", r -> mark("wants", "activity", r.p("userId"), r.p("activityId"), false, "取消点赞"));
        b.on("/appUserCollect/appCollectActivity.do", r -> mark("collects", "activity", r.p("userId"), r.p("activityId"), true, "已收藏"));
        b.on("/appUserCollect/appDelCollectActivity.do", r -> mark("collects", "activity", r.p("userId"), r.p("activityId"), false, "取消收藏"));
        b.on("/appActivity/appCmsActivityUserWantgoList.do", r -> likers("activity", r.p("activityId"), r));
        b.on("/appActivity/activityAppComment.do", r -> {
            List<JsonObject> list = sorted(rows("comments", x -> str(x, "commentType").equals(r.p("type"))
                    && str(x, "commentRkId").equals(r.p("moldId"))), Comparator.comparing((JsonObject x) -> str(x, "commentTime")).reversed());
            return res("0").put("data", out(page(list, r))).put("pageTotal", list.size()).o;
        });
        b.on("/appActivity/addComment.do", r -> {
            if (r.p("commentRemark").trim().isEmpty()) return res("1", "内容不能为空");
            if (row("users", "userId", r.p("commentUserId")) == null) return res("1", "请先登录");
            addComment(r.p("commentUserId"), r.p("commentType"), r.p("commentRkId"), r.p("commentRemark"), r.p("commentImgUrl"), r.p("commentStar"));
            return res("0", "发布成功");
        });
        b.on("/wechatActivity/wcMyCultureCalendarList.do", r -> {
            String uid = r.p("userId");
            List<JsonObject> list = sorted(rows("events", x -> overlaps(x, r.p("startDate"), r.p("endDate"))
                    && (has("collects", uid, "activity", str(x, "activityId")) || hasOrder(uid, str(x, "activityId")))),
                    Comparator.comparing(x -> str(x, "activityStartTime")));
            return res("200").put("data", events(page(list, r), uid, "", "")).put("pageTotal", list.size()).o;
        });
        b.on("/wechatActivity/wcHistoryActivityList.do", r -> {
            String uid = r.p("userId"), today = day(0);
            List<JsonObject> list = rows("events", x -> hasOrder(uid, str(x, "activityId")) && str(x, "activityStartTime").compareTo(today) <= 0);
            return res("100").put("data", events(page(list, r), uid, "", "")).put("pageTotal", list.size()).o;
        });
        b.on("/wechatActivity/wcCultureCalendarList.do", r -> {
            String date = r.p("selectDate").isEmpty() ? day(0) : r.p("selectDate");
            List<JsonObject> list = rows("events", x -> overlaps(x, date, date) && eqOrAny(r.p("activityType"), str(x, "_tagId")));
            return res("200").put("data", events(page(list, r), r.p("userId"), r.p("lat"), r.p("lon"))).put("pageTotal", list.size()).o;
        });
    }

    // ---- venues, antiques, rooms (native app) ----

    private void venues() {
        b.on("/appVenue/appVenueList.do", r -> {
            List<JsonObject> list = rows("venues", x -> eqOrAny(r.p("venueType"), str(x, "tagName"))
                    && eqOrAny(r.p("venueArea"), str(x, "_area")) && eqOrAny(r.p("venueMood"), str(x, "_location"))
                    && eqOrAny(r.p("venueIsReserve"), str(x, "venueIsReserve")));
            list = switch (r.p("sortType")) {
                case "1" -> sorted(list, Comparator.comparing(x -> -num(x, "browseCount")));
                case "4" -> sorted(list, Comparator.comparing(x -> -comments("1", str(x, "venueId"))));
                case "5" -> byDistance(list, "venueLat", "venueLon", r);
                default -> list;
            };
            return res("0").put("data", venues(page(list, r), r.p("userId"), r.p("Lat"), r.p("Lon"))).put("pageTotal", list.size()).o;
        });
        b.on("/appVenue/appVenueListIndex.do", r -> {
            List<JsonObject> list = byDistance(rows("venues", x -> true), "venueLat", "venueLon", r);
            return res("0").put("data", venues(page(list, r), "", r.p("Lat"), r.p("Lon"))).put("pageTotal", list.size()).o;
        });
        b.on("/appVenue/appVenueCountInfo.do", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("roomNum", String.valueOf(rows("rooms", x -> str(x, "venueId").equals(r.p("venueId"))).size()));
            d.addProperty("activityNum", String.valueOf(rows("events", x -> !ended(x) && str(x, "venueId").equals(r.p("venueId"))).size()));
            return res("0").put("data", d).o;
        });
        b.on("/appVenue/cmsVenueAppDetail.do", r -> {
            JsonObject v = row("venues", "venueId", r.p("venueId"));
            return v == null ? res("1").put("data", new JsonArray()).o : res("0").put("data", arr(venue(v, r.p("userId"), "", ""))).o;
        });
        b.on("/appVenue/appCmsVenueBrowseCount.do", r -> res("1", String.valueOf(browse("venues", "venueId", r.p("venueId")))));
        b.on("/appVenue/appAddVenueUserWantgo.do", r -> mark("wants", "venue", r.p("userId"), r.p("venueId"), true, "已点赞"));
        b.on("/appVenue/appDeleteVenueUserWantgo.do", r -> mark("wants", "venue", r.p("userId"), r.p("venueId"), false, "取消点赞"));
        b.on("/appUserCollect/appCollectVenue.do", r -> mark("collects", "venue", r.p("userId"), r.p("venueId"), true, "已收藏"));
        b.on("/appUserCollect/appDelCollectVenue.do", r -> mark("collects", "venue", r.p("userId"), r.p("venueId"), false, "取消收藏"));
        b.on("/appVenue/appVenueUserWantgoList.do", r -> likers("venue", r.p("venueId"), r));
        b.on("/appVenue/venueAppCmsActivity.do", r -> {
            List<JsonObject> list = rows("events", x -> !ended(x) && str(x, "venueId").equals(r.p("venueId")));
            return res("0").put("data", events(page(list, r), "", "", "")).put("pageTotal", list.size()).o;
        });
        b.on("/appVenue/activityAppRoom.do", r -> {
            List<JsonObject> list = rows("rooms", x -> str(x, "venueId").equals(r.p("venueId")));
            JsonArray data = new JsonArray();
            for (JsonObject room : page(list, r)) data.add(room(room));
            return res("0").put("data", data).put("pageTotal", list.size()).o;
        });
        b.on("/appRoom/roomAppDetail.do", r -> {
            JsonObject room = row("rooms", "roomId", r.p("roomId"));
            return room == null ? res("1", "") : res("0").put("data", room(room)).o;
        });
        b.on("/appRoom/roomBook.do", r -> {
            JsonObject room = row("rooms", "roomId", r.p("roomId")), u = row("users", "userId", r.p("userId"));
            JsonObject slot = room == null ? null : find(room.getAsJsonArray("_books"), "bookId", r.p("bookId"));
            if (slot == null || u == null || !"1".equals(str(slot, "bookStatus"))) return res("1", "该场次已被预订");
            JsonObject d = new JsonObject();
            JsonObject v = row("venues", "venueId", str(room, "venueId"));
            d.add("teamList", u.has("_teams") ? u.get("_teams").deepCopy() : new JsonArray());
            d.addProperty("roomPicUrl", str(room, "roomPicUrl"));
            d.addProperty("roomName", str(room, "roomName"));
            d.addProperty("cmsVenueName", v == null ? "" : str(v, "venueName"));
            d.addProperty("date", str(slot, "date"));
            d.addProperty("openPeriod", str(slot, "openPeriod"));
            d.addProperty("orderName", str(u, "userName"));
            d.addProperty("orderTel", str(u, "userMobileNo"));
            d.addProperty("price", "2".equals(str(room, "roomFee")) ? "免费" : str(room, "price"));
            return res("0").put("data", d).o;
        });
        b.on("/appRoom/roomOrderConfirm.do", r -> {
            JsonObject u = row("users", "userId", r.p("userId"));
            JsonObject room = null, slot = null;
            for (JsonObject x : rows("rooms", x -> true)) {
                JsonObject s = find(x.getAsJsonArray("_books"), "bookId", r.p("bookId"));
                if (s != null) { room = x; slot = s; }
            }
            if (u == null || slot == null || !"1".equals(str(slot, "bookStatus"))) return res("1", "该场次已被预订");
            slot.addProperty("bookStatus", "0");
            JsonObject o = new JsonObject();
            o.addProperty("roomOrderId", nextId("ro"));
            o.addProperty("roomOrderNo", "R" + System.currentTimeMillis());
            o.addProperty("userId", str(u, "userId"));
            o.addProperty("roomId", str(room, "roomId"));
            o.addProperty("bookId", r.p("bookId"));
            o.addProperty("orderTime", String.valueOf(System.currentTimeMillis() / 1000));
            o.addProperty("orderStatus", "2".equals(str(u, "userType")) ? "1" : "0");
            o.addProperty("bookStatus", str(o, "orderStatus"));
            o.addProperty("checkStatus", "0");
            o.addProperty("tuserId", r.p("tuserId"));
            o.addProperty("tuserName", r.p("tuserName"));
            o.addProperty("tuserTeamName", r.p("tuserName"));
            o.addProperty("tuserIsDisplay", r.p("tuserId").isEmpty() ? "0" : "1");
            o.addProperty("orderName", r.p("orderName"));
            o.addProperty("orderTel", r.p("orderTel"));
            o.addProperty("purpose", r.p("purpose"));
            o.addProperty("date", str(slot, "date"));
            o.addProperty("openPeriod", str(slot, "openPeriod"));
            o.addProperty("roomTime", str(slot, "date") + " " + str(slot, "openPeriod"));
            o.addProperty("orderValidateCode", String.valueOf(10_000_000 + random.nextInt(90_000_000)));
            o.addProperty("roomQrcodeUrl", b.baseUrl() + "/img/qr-" + str(o, "roomOrderId") + ".png");
            b.table("roomOrders").add(o);
            JsonObject d = roomOrder(o);
            d.addProperty("cmsRoomOrderId", str(o, "roomOrderId"));
            d.addProperty("userType", str(u, "userType"));
            return res("0").put("data", d).o;
        });
        b.on("/appAntique/antiqueAppIndex.do", r -> antiques(r, x -> true));
        b.on("/appAntique/screenAppAntiqueTypeName.do", r -> antiques(r, x -> eqOrAny(r.p("antiqueTypeName"), str(x, "antiqueTypeName"))));
        b.on("/appAntique/screenAppAntiqueDynasty.do", r -> antiques(r, x -> eqOrAny(r.p("antiqueDynasty"), str(x, "antiqueDynasty"))));
        b.on("/appAntique/antiqueAppDetail.do", r -> {
            JsonObject a = row("antiques", "antiqueId", r.p("antiqueId"));
            return a == null ? res("1").put("data", new JsonArray()).o : res("0").put("data", arr(out(a))).o;
        });
    }

    // ---- the user's own lists, orders, payments, uploads (native app) ----

    private void user() {
        b.on("/appUserCollect/userAppCollectAct.do", r -> {
            List<JsonObject> list = rows("events", x -> has("collects", r.p("userId"), "activity", str(x, "activityId")));
            return res("0").put("data", events(page(list, r), r.p("userId"), "", "")).put("pageTotal", list.size()).o;
        });
        b.on("/appUserCollect/userAppCollectVen.do", r -> {
            List<JsonObject> list = rows("venues", x -> has("collects", r.p("userId"), "venue", str(x, "venueId")));
            return res("0").put("data", venues(page(list, r), r.p("userId"), "", "")).put("pageTotal", list.size()).o;
        });
        b.on("/appActivity/appActivityCommentList.do", r -> myComments(r, "2", "events", "activityId"));
        b.on("/appVenue/appVenueCommentList.do", r -> myComments(r, "1", "venues", "venueId"));
        b.on("/appUser/appUserIntegralDetail.do", r -> scores(r, true));
        b.on("/appUser/appUserIntegralDetailList.do", r -> scores(r, false));
        b.on("/appUser/appFeedInformation.do", r -> {
            if (r.p("feedContent").trim().isEmpty()) return res("1", "内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.p("userId"));
            f.addProperty("feedContent", r.p("feedContent"));
            f.addProperty("feedImgUrl", r.p("feedImgUrl").replace(';', ','));
            f.addProperty("feedTime", now());
            b.table("feedbacks").add(f);
            return res("0", "感谢您的反馈");
        });
        b.on("/appUser/uploadAppFiles.do", r -> {
            if (r.file == null || r.file.length == 0) return res("1", "上传失败");
            String name = r.fileName == null ? "" : r.fileName;
            String path = "/upload/" + nextId("f") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
            b.uploads.put(path, r.file);
            JsonObject f = new JsonObject();
            for (String k : List.of("userId", "cemmentId", "uploadType", "modelType")) f.addProperty(k, r.p(k));
            f.addProperty("url", b.baseUrl() + path);
            f.addProperty("size", r.file.length);
            b.table("uploadFiles").add(f);
            return res("0", b.baseUrl() + path);
        });
        b.on("/appUserOrder/appUserCheckOrder.do", r -> orders(r, o -> false, o -> "0".equals(str(o, "orderStatus"))));
        b.on("/wechatUser/userPayOrder.do", r -> orders(r, o -> "1".equals(str(o, "orderPayStatus")) && "1".equals(str(o, "orderPaymentStatus")), o -> false));
        b.on("/appUserOrder/appUserOrder.do", r -> orders(r,
                o -> "3".equals(str(o, "orderPayStatus")) || "1".equals(str(o, "orderPayStatus")) && List.of("0", "2").contains(str(o, "orderPaymentStatus")),
                o -> List.of("1", "3").contains(str(o, "orderStatus"))));
        b.on("/appUserOrder/appUserHistoryOrder.do", r -> orders(r,
                o -> List.of("2", "4", "5", "6").contains(str(o, "orderPayStatus")) || "1".equals(str(o, "orderPayStatus")) && List.of("3", "4").contains(str(o, "orderPaymentStatus")),
                o -> List.of("2", "4", "5", "6").contains(str(o, "orderStatus"))));
        b.on("/appUserOrder/userActivityOrderDetail.do", r -> eventOrderDetail(r));
        b.on("/appUserOrder/userRoomOrderDetail.do", r -> {
            JsonObject o = owned("roomOrders", "roomOrderId", r.p("roomOrderId"), r.p("userId"));
            if (o == null) return res("1").o;
            JsonObject d = roomOrder(o);
            d.addProperty("orderNumber", str(o, "roomOrderNo"));
            return res("200").put("data", d).o;
        });
        b.on("/appUserActivity/removeAppActivity.do", r -> {
            JsonObject o = owned("orders", "activityOrderId", r.p("activityOrderId"), r.p("userId"));
            if (o == null || !"1".equals(str(o, "orderPayStatus")) || !List.of("0", "1").contains(str(o, "orderPaymentStatus"))) return res("1", "该订单无法取消");
            o.addProperty("orderPayStatus", "2");
            JsonObject e = row("events", "activityId", str(o, "activityId"));
            if (e != null) e.addProperty("activityAbleCount", String.valueOf(num(e, "activityAbleCount") + num(o, "orderVotes")));
            return res("0", "取消成功");
        });
        b.on("/appUserVenue/removeAppRoomOrder.do", r -> {
            JsonObject o = owned("roomOrders", "roomOrderId", r.p("roomOrderId"), r.p("userId"));
            if (o == null || !List.of("0", "1", "3").contains(str(o, "orderStatus"))) return res("1", "该订单无法取消");
            o.addProperty("orderStatus", "2");
            o.addProperty("bookStatus", "2");
            JsonObject room = row("rooms", "roomId", str(o, "roomId"));
            JsonObject slot = room == null ? null : find(room.getAsJsonArray("_books"), "bookId", str(o, "bookId"));
            if (slot != null) slot.addProperty("bookStatus", "1");
            return res("0", "取消成功");
        });
        b.on("/pay/wxpreapppay", r -> {
            JsonObject d = wxPay(r.p("orderId"), "native");
            return d == null ? res("0").o : res("1").put("data", d).o;
        });
        b.on("/alipay/preapppay", r -> {
            String s = aliPay(r.p("orderId"), "native");
            return s == null ? res("0", "订单无法支付") : res("1", s);
        });
    }

    // ---- the Flutter host's gateway calls (com.galreren models) ----

    private void host() {
        b.on("/apiCommon/wapStartImage.do", r -> {
            JsonObject ad = b.db.getAsJsonObject("adImage");
            JsonObject d = new JsonObject();
            d.addProperty("cityName", str(ad, "cityName"));
            d.addProperty("cityCode", str(ad, "cityCode"));
            d.add("wapStartimage", ad.get("wapStartimage").deepCopy());
            return res("200").put("data", d).o;
        });
        b.on("/why/app/installLog", r -> {
            JsonObject o = new JsonObject();
            r.params.forEach(o::addProperty);
            b.table("installs").add(o);
            return res("200", "success");
        });
        b.on("/why/activityOrder/detail", this::eventOrderDetail);
        b.on("/why/wechatPay/tradeAppPay", r -> {
            JsonObject d = wxPay(r.p("orderId"), "host");
            return d == null ? res("500", "订单无法支付") : res("200").put("data", d).o;
        });
        b.on("/why/aliPay/tradeAppPay", r -> {
            String s = aliPay(r.p("orderId"), "host");
            return s == null ? res("500", "订单无法支付") : res("200", s);
        });
        b.on("/why/natVideo/natVideoList", r -> {
            List<JsonObject> list = rows("videos", x -> eqOrAny(r.p("channelId"), str(x, "channelId")));
            JsonObject first = r.p("videoId").isEmpty() ? null : find(list, "videoId", r.p("videoId"));
            if (first != null) { list.remove(first); list.add(0, first); }
            int rows = r.i("rows", 20), page = Math.max(r.i("page", 0), 0);
            List<JsonObject> part = list.subList(Math.min(page * rows, list.size()), Math.min(page * rows + rows, list.size()));
            JsonArray data = new JsonArray();
            for (JsonObject v : part) data.add(video(v, r.sysUserId)); // the list's body names no user
            return res("200").put("data", data).put("total", list.size()).o;
        });
        b.on("/why/natVideo/natVideoInfo", r -> {
            JsonObject v = row("videos", "videoId", r.p("videoId"));
            if (v == null) return res("500", "视频不存在");
            v.addProperty("videoHot", String.valueOf(num(v, "videoHot") + 1));
            return res("200").put("data", video(v, r.p("userId"))).o;
        });
        b.on("/why/wantgo/add", r -> videoLike(r, true));
        b.on("/why/wantgo/cancel", r -> videoLike(r, false));
        b.on("/why/comment/list", r -> {
            List<JsonObject> list = sorted(rows("comments", x -> str(x, "commentType").equals(r.p("commentType"))
                    && str(x, "commentRkId").equals(r.p("commentRkId"))
                    && eqOrAny(r.p("commentUserId"), str(x, "commentUserId"))), Comparator.comparing((JsonObject x) -> str(x, "commentTime")).reversed());
            // "page" is here the offset of the first row (CommentDialogFragment sends page * rows)
            int rows = r.i("rows", 20), first = Math.min(Math.max(r.i("page", 0), 0), list.size());
            JsonObject d = new JsonObject();
            d.addProperty("count", String.valueOf(list.size()));
            JsonArray items = out(list.subList(first, Math.min(first + rows, list.size())));
            for (JsonElement c : items) { // the host's comment rows read "yyyy.MM.dd HH:mm"
                JsonObject o = c.getAsJsonObject();
                o.addProperty("commentTime", str(o, "commentTime").replace('-', '.').replaceFirst(":\\d\\d$", ""));
            }
            d.add("list", items);
            return res("200").put("data", d).o;
        });
        b.on("/why/comment/add", r -> {
            if (r.p("commentRemark").trim().isEmpty()) return res("500", "评论内容不能为空");
            if (row("users", "userId", r.p("commentUserId")) == null) return res("500", "请先登录");
            addComment(r.p("commentUserId"), r.p("commentType"), r.p("commentRkId"), r.p("commentRemark"), r.p("commentImgUrl"), r.p("commentStar"));
            JsonObject v = "15".equals(r.p("commentType")) ? row("videos", "videoId", r.p("commentRkId")) : null;
            if (v != null) v.addProperty("commentNum", String.valueOf(num(v, "commentNum") + 1));
            return res("200", "评论成功");
        });
        b.on("/why/forward/create", r -> {
            JsonObject f = new JsonObject();
            r.params.forEach(f::addProperty);
            b.table("forwards").add(f);
            JsonObject v = row("videos", "videoId", r.p("forwardRelateId"));
            if (v != null) v.addProperty("forwardNum", String.valueOf(num(v, "forwardNum") + 1));
            return res("200", "success");
        });
        // The daily score for watching short videos (AddScoreVideoModel): {userId, videoId}
        b.on("/why/integral/addVideoIntegral", r -> {
            if (row("users", "userId", r.p("userId")) == null) return res("500", "请先登录");
            if (scoredToday(r.p("userId"), "观看视频")) return res("500", "今日已获得观看视频积分");
            addScore(r.p("userId"), rule("video"), "观看视频");
            return res("200", "+" + rule("video"));
        });
    }

    // ---- replies ----

    /** A reply under construction: {"status": ...} plus fields. */
    private static final class Res {
        final JsonObject o = new JsonObject();

        Res put(String k, Object v) {
            o.add(k, v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(v)));
            return this;
        }
    }

    private static Res res(String status) {
        return new Res().put("status", status);
    }

    private static JsonObject res(String status, String data) {
        return res(status).put("data", data).o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- shapes of the records in replies ----

    /** An event as list and detail beans read it: per-user flags, booking count, distance. */
    private JsonObject event(JsonObject e, String uid, String lat, String lon) {
        JsonObject o = out(e);
        String id = str(e, "activityId");
        o.addProperty("activityIsCollect", has("collects", uid, "activity", id) ? "1" : "0");
        o.addProperty("activityIsWant", has("wants", uid, "activity", id) ? "1" : "0");
        o.addProperty("availableCount", str(e, "activityAbleCount"));
        o.addProperty("venueName", venueName(str(e, "venueId")));
        JsonObject u = row("users", "userId", uid);
        int points = num(u, "userIntegral");
        o.addProperty("integralStatus", u == null ? "0" : points < num(e, "lowestCredit") ? "1" : points < num(e, "costCredit") ? "2" : "0");
        if (!lat.isEmpty() && !lon.isEmpty()) o.addProperty("distance", km(e, "activityLat", "activityLon", lat, lon));
        return o;
    }

    private JsonArray events(List<JsonObject> list, String uid, String lat, String lon) {
        JsonArray a = new JsonArray();
        for (JsonObject e : list) a.add(event(e, uid, lat, lon));
        return a;
    }

    private JsonObject venue(JsonObject v, String uid, String lat, String lon) {
        JsonObject o = out(v);
        String id = str(v, "venueId");
        o.addProperty("venueIsCollect", has("collects", uid, "venue", id) ? "1" : "0");
        o.addProperty("venueIsWant", has("wants", uid, "venue", id) ? "1" : "0");
        o.addProperty("venueHasAntique", rows("antiques", x -> str(x, "venueId").equals(id)).isEmpty() ? "1" : "2");
        if (!lat.isEmpty() && !lon.isEmpty()) o.addProperty("distance", km(v, "venueLat", "venueLon", lat, lon));
        return o;
    }

    private JsonArray venues(List<JsonObject> list, String uid, String lat, String lon) {
        JsonArray a = new JsonArray();
        for (JsonObject v : list) a.add(venue(v, uid, lat, lon));
        return a;
    }

    private JsonObject room(JsonObject room) {
        JsonObject o = out(room);
        JsonObject v = row("venues", "venueId", str(room, "venueId"));
        JsonArray books = room.getAsJsonArray("_books");
        o.add("bookList", books.deepCopy());
        int free = 0;
        for (JsonElement s : books) if ("1".equals(str(s.getAsJsonObject(), "bookStatus"))) free++;
        o.addProperty("roomIsReserve", String.valueOf(free));
        o.addProperty("venueName", v == null ? "" : str(v, "venueName"));
        o.addProperty("venueAddress", v == null ? "" : str(v, "venueAddress"));
        return o;
    }

    private JsonObject roomOrder(JsonObject order) {
        JsonObject o = out(order);
        JsonObject room = row("rooms", "roomId", str(order, "roomId"));
        JsonObject v = room == null ? null : row("venues", "venueId", str(room, "venueId"));
        if (room != null) for (String k : List.of("roomName", "roomPicUrl")) o.addProperty(k, str(room, k));
        if (v != null) for (String k : List.of("venueName", "venueAddress", "venueLat", "venueLon")) o.addProperty(k, str(v, k));
        return o;
    }

    /** An event order joined with its event, as OrderDetailEventBean and the order lists read it. */
    private JsonObject eventOrder(JsonObject order) {
        JsonObject o = out(order);
        JsonObject e = row("events", "activityId", str(order, "activityId"));
        if (e != null) {
            for (String k : List.of("activityName", "activityIconUrl", "activityAddress", "activityLat", "activityLon", "activityPayPrice",
                    "activityIsReservation")) o.addProperty(k, str(e, k));
            JsonObject v = row("venues", "venueId", str(e, "venueId"));
            o.addProperty("venueName", v == null ? "" : str(v, "venueName"));
            o.addProperty("venueAddress", v == null ? "" : str(v, "venueAddress"));
        }
        return o;
    }

    private JsonObject video(JsonObject v, String uid) {
        JsonObject o = out(v);
        o.addProperty("ifwantGo", has("wants", uid, "24", str(v, "videoId")) ? "1" : "0");
        return o;
    }

    private Object eventOrderDetail(PortalBackend.Req r) {
        JsonObject o = owned("orders", "activityOrderId", r.p("activityOrderId"), r.p("userId"));
        return o == null ? res("500").o : res("200").put("data", eventOrder(o)).o;
    }

    private Object orders(PortalBackend.Req r, Predicate<JsonObject> event, Predicate<JsonObject> room) {
        String uid = r.p("userId");
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject x) -> num(x, "orderTime")).reversed();
        JsonArray data = new JsonArray(), data1 = new JsonArray();
        for (JsonObject o : page(sorted(rows("orders", x -> str(x, "userId").equals(uid) && event.test(x)), newest), r)) data.add(eventOrder(o));
        for (JsonObject o : page(sorted(rows("roomOrders", x -> str(x, "userId").equals(uid) && room.test(x)), newest), r)) data1.add(roomOrder(o));
        return res("1").put("data", data).put("data1", data1).o;
    }

    private Object antiques(PortalBackend.Req r, Predicate<JsonObject> filter) {
        List<JsonObject> all = rows("antiques", x -> str(x, "venueId").equals(r.p("venueId")));
        List<JsonObject> list = all.stream().filter(filter).collect(Collectors.toList());
        JsonArray types = new JsonArray(), dynasties = new JsonArray();
        for (String t : all.stream().map(x -> str(x, "antiqueTypeName")).distinct().collect(Collectors.toList())) {
            JsonObject o = new JsonObject();
            o.addProperty("antique", t);
            types.add(o);
        }
        for (String t : all.stream().map(x -> str(x, "antiqueDynasty")).distinct().collect(Collectors.toList())) {
            JsonObject o = new JsonObject();
            o.addProperty("dynasty", t);
            dynasties.add(o);
        }
        return res("0").put("data", out(page(list, r))).put("data1", types).put("data2", dynasties)
                .put("data3", list.size()).put("pageTotal", list.size()).o;
    }

    private Object likers(String kind, String id, PortalBackend.Req r) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject w : rows("wants", x -> str(x, "kind").equals(kind) && str(x, "id").equals(id))) {
            JsonObject u = row("users", "userId", str(w, "userId"));
            if (u != null) users.add(u);
        }
        JsonArray data = new JsonArray();
        for (JsonObject u : page(users, r)) {
            JsonObject o = new JsonObject();
            for (String k : List.of("userId", "userName", "userHeadImgUrl")) o.addProperty(k, str(u, k));
            data.add(o);
        }
        return res("1").put("data", data).put("pageTotal", users.size()).o;
    }

    private Object myComments(PortalBackend.Req r, String type, String table, String key) {
        List<JsonObject> list = sorted(rows("comments", x -> str(x, "commentUserId").equals(r.p("userId")) && str(x, "commentType").equals(type)),
                Comparator.comparing((JsonObject x) -> str(x, "commentTime")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject c : page(list, r)) {
            JsonObject o = out(c), target = row(table, key, str(c, "commentRkId"));
            if (target != null) {
                o.addProperty(key, str(target, key));
                if (table.equals("events")) {
                    o.addProperty("activityName", str(target, "activityName"));
                    o.addProperty("activityIconUrl", str(target, "activityIconUrl"));
                    o.addProperty("venueName", venueName(str(target, "venueId")));
                } else {
                    o.addProperty("venueName", str(target, "venueName"));
                    o.addProperty("venueIconUrl", str(target, "venueIconUrl"));
                }
            }
            data.add(o);
        }
        return res("1").put("data", data).put("pageTotal", list.size()).o;
    }

    private Object scores(PortalBackend.Req r, boolean recent) {
        String since = day(-30);
        JsonObject u = row("users", "userId", r.p("userId"));
        List<JsonObject> list = sorted(rows("scores", x -> str(x, "userId").equals(r.p("userId"))
                && (!recent || str(x, "integralTime").compareTo(since) >= 0)), Comparator.comparing((JsonObject x) -> str(x, "integralTime")).reversed());
        JsonObject d = new JsonObject();
        d.addProperty("userIntegral", u == null ? "0" : str(u, "userIntegral"));
        d.add("userIntegralDetails", out(page(list, r)));
        return res("1").put("data", d).put("pageTotal", list.size()).o;
    }

    // ---- writes ----

    private JsonObject mark(String table, String kind, String uid, String id, boolean on, String done) {
        if (row("users", "userId", uid) == null) return res("1", "请先登录");
        JsonObject found = null;
        for (JsonObject x : rows(table, x -> str(x, "userId").equals(uid) && str(x, "kind").equals(kind) && str(x, "id").equals(id))) found = x;
        if (on && found == null) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", uid);
            m.addProperty("kind", kind);
            m.addProperty("id", id);
            b.table(table).add(m);
        } else if (!on && found != null) {
            b.table(table).remove(found);
        }
        return res("0", done);
    }

    private Object videoLike(PortalBackend.Req r, boolean on) {
        String kind = r.p("relateType").isEmpty() ? "24" : r.p("relateType");
        boolean had = has("wants", r.p("userId"), kind, r.p("relateId"));
        JsonObject reply = mark("wants", kind, r.p("userId"), r.p("relateId"), on, "success");
        if (!"0".equals(str(reply, "status"))) return res("500", str(reply, "data"));
        JsonObject v = row("videos", "videoId", r.p("relateId"));
        if (v != null && had != on) v.addProperty("wantGoNum", String.valueOf(num(v, "wantGoNum") + (on ? 1 : -1)));
        return res("200", "success");
    }

    private void addComment(String uid, String type, String rkId, String remark, String imgs, String star) {
        JsonObject u = row("users", "userId", uid);
        JsonObject c = new JsonObject();
        c.addProperty("commentId", nextId("c"));
        c.addProperty("commentType", type);
        c.addProperty("commentRkId", rkId);
        c.addProperty("commentUserId", uid);
        c.addProperty("commentUserNickName", str(u, "userName"));
        c.addProperty("userHeadImgUrl", str(u, "userHeadImgUrl"));
        c.addProperty("commentRemark", remark);
        c.addProperty("commentTime", now());
        c.addProperty("commentImgUrl", imgs.replace(';', ','));
        c.addProperty("commentStar", star);
        c.add("commentReplyList", new JsonArray());
        b.table("comments").add(c);
    }

    private void addScore(String uid, int points, String from) {
        JsonObject u = row("users", "userId", uid);
        u.addProperty("userIntegral", String.valueOf(num(u, "userIntegral") + points));
        JsonObject s = new JsonObject();
        s.addProperty("userId", uid);
        s.addProperty("integralChange", "+" + points);
        s.addProperty("integralFrom", from);
        s.addProperty("integralTime", now());
        s.addProperty("integralType", "1");
        b.table("scores").add(s);
    }

    private boolean scoredToday(String uid, String from) {
        return !rows("scores", x -> str(x, "userId").equals(uid) && str(x, "integralFrom").equals(from)
                && str(x, "integralTime").startsWith(day(0))).isEmpty();
    }

    /** WeChat pay parameters for an unpaid order; the request is kept in "payRequests". */
    private JsonObject wxPay(String orderId, String from) {
        JsonObject order = row("orders", "activityOrderId", orderId);
        if (order == null || !"1".equals(str(order, "orderPayStatus")) || !"1".equals(str(order, "orderPaymentStatus"))) return null;
        JsonObject cfg = b.db.getAsJsonObject("payConfig");
        JsonObject d = new JsonObject();
        String nonce = Long.toHexString(random.nextLong()), stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is made up here from the time stamp and a random number. A real WeChat Pay
        // prepay id is issued by WeChat's order API, so WeChat's SDK would not accept this one.
        String prepay = "wx" + stamp + Integer.toHexString(random.nextInt());
        d.addProperty("appId", str(cfg, "wxAppId"));
        d.addProperty("partnerId", str(cfg, "wxPartnerId"));
        d.addProperty("prepayId", prepay);
        d.addProperty("nonceStr", nonce);
        d.addProperty("noncestr", nonce);
        d.addProperty("timestamp", stamp);
        d.addProperty("packAge", "Sign=WXPay");
        d.addProperty("pack_age", "Sign=WXPay");
        // The sign is the upper-case MD5 of the parameter string alone. WeChat Pay's MD5 signature
        // adds the merchant's API key as a trailing key parameter before hashing, so this value
        // would not pass WeChat's check.
        d.addProperty("sign", md5("appid=" + str(cfg, "wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + str(cfg, "wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + stamp).toUpperCase());
        payRequest(orderId, "wechat", from);
        return d;
    }

    /** An Alipay order string for an unpaid order; the request is kept in "payRequests". */
    private String aliPay(String orderId, String from) {
        JsonObject order = row("orders", "activityOrderId", orderId);
        if (order == null || !"1".equals(str(order, "orderPayStatus")) || !"1".equals(str(order, "orderPaymentStatus"))) return null;
        JsonObject e = row("events", "activityId", str(order, "activityId"));
        String biz = "{\"out_trade_no\":\"" + str(order, "orderNumber") + "\",\"total_amount\":\"" + str(order, "orderPrice")
                + "\",\"subject\":\"" + (e == null ? "" : str(e, "activityName")) + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String s = "app_id=" + str(b.db.getAsJsonObject("payConfig"), "aliAppId") + "&biz_content=" + biz
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        payRequest(orderId, "alipay", from);
        // The string declares sign_type=RSA2, but the sign appended here is a hex MD5 digest of
        // the string. Alipay expects a Base64 SHA256withRSA signature made with the merchant's
        // private key, so the Alipay SDK would reject this order string.
        return s + "&sign=" + md5(s);
    }

    private void payRequest(String orderId, String channel, String from) {
        JsonObject p = new JsonObject();
        p.addProperty("orderId", orderId);
        p.addProperty("channel", channel);
        p.addProperty("from", from);
        p.addProperty("time", now());
        b.table("payRequests").add(p);
    }

    private String newCode(String phone) {
        String code = String.valueOf(100_000 + random.nextInt(900_000));
        b.smsCodes.put(phone, code);
        return code;
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(b.smsCodes.get(phone));
    }

    /** The app sends MD5 digests of passwords; a plain password is taken too. */
    private static boolean passwordMatches(JsonObject u, String given) {
        String stored = str(u, "_pwd");
        return !given.isEmpty() && (stored.equalsIgnoreCase(given) || stored.equalsIgnoreCase(md5(given)));
    }

    private int browse(String table, String key, String id) {
        JsonObject x = row(table, key, id);
        if (x == null) return 0;
        int n = num(x, "browseCount") + 1;
        x.addProperty("browseCount", String.valueOf(n));
        return n;
    }

    // ---- lookups and helpers ----

    private List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table(table)) if (filter.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject row(String table, String key, String value) {
        return value.isEmpty() ? null : find(rows(table, x -> true), key, value);
    }

    private static JsonObject find(Iterable<?> items, String key, String value) {
        if (items == null) return null;
        for (Object e : items) {
            JsonObject o = e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject();
            if (str(o, key).equals(value)) return o;
        }
        return null;
    }

    private JsonObject owned(String table, String key, String id, String uid) {
        JsonObject o = row(table, key, id);
        return o != null && str(o, "userId").equals(uid) ? o : null;
    }

    private boolean has(String table, String uid, String kind, String id) {
        return !uid.isEmpty() && !rows(table, x -> str(x, "userId").equals(uid) && str(x, "kind").equals(kind) && str(x, "id").equals(id)).isEmpty();
    }

    private boolean hasOrder(String uid, String activityId) {
        return !rows("orders", x -> str(x, "userId").equals(uid) && str(x, "activityId").equals(activityId)
                && !"2".equals(str(x, "orderPayStatus"))).isEmpty();
    }

    private List<String> userTags(String uid) {
        JsonObject u = row("users", "userId", uid);
        return u == null || str(u, "_tags").isEmpty() ? List.of() : Arrays.asList(str(u, "_tags").split(","));
    }

    private String venueName(String venueId) {
        JsonObject v = row("venues", "venueId", venueId);
        return v == null ? "" : str(v, "venueName");
    }

    private int rule(String name) {
        return num(b.db.getAsJsonObject("scoreRules"), name);
    }

    /** The page asked for by pageIndex (an offset, as every list screen sends it) and pageNum. */
    private static <T> List<T> page(List<T> list, PortalBackend.Req r) {
        int from = Math.min(Math.max(r.i("pageIndex", 0), 0), list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + Math.max(r.i("pageNum", 20), 0), list.size())));
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> by) {
        list.sort(by);
        return list;
    }

    private List<JsonObject> sortEvents(List<JsonObject> list, String sortType, PortalBackend.Req r) {
        switch (sortType) {
            case "1": return sorted(list, Comparator.comparing(x -> -hot(x)));
            case "2": return sorted(list, Comparator.comparing((JsonObject x) -> str(x, "activityStartTime")).reversed());
            case "3": return sorted(list, Comparator.comparing(x -> str(x, "activityStartTime")));
            case "4": return sorted(list, Comparator.comparing(x -> -comments("2", str(x, "activityId"))));
            case "5": return byDistance(list, "activityLat", "activityLon", r);
            default: return list;
        }
    }

    private int hot(JsonObject e) {
        String id = str(e, "activityId");
        return num(e, "browseCount") + 10 * rows("wants", x -> str(x, "kind").equals("activity") && str(x, "id").equals(id)).size();
    }

    private int comments(String type, String id) {
        return rows("comments", x -> str(x, "commentType").equals(type) && str(x, "commentRkId").equals(id)).size();
    }

    private static List<JsonObject> byDistance(List<JsonObject> list, String latKey, String lonKey, PortalBackend.Req r) {
        String lat = r.p("Lat").isEmpty() ? r.p("lat") : r.p("Lat"), lon = r.p("Lon").isEmpty() ? r.p("lon") : r.p("Lon");
        if (dbl(lat) == 0 && dbl(lon) == 0) return list;
        return sorted(list, Comparator.comparing(x -> metres(x, latKey, lonKey, lat, lon)));
    }

    private static double metres(JsonObject x, String latKey, String lonKey, String lat, String lon) {
        double la1 = Math.toRadians(dbl(str(x, latKey))), la2 = Math.toRadians(dbl(lat));
        double dLa = la2 - la1, dLo = Math.toRadians(dbl(lon) - dbl(str(x, lonKey)));
        double a = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String km(JsonObject x, String latKey, String lonKey, String lat, String lon) {
        return String.format(java.util.Locale.ROOT, "%.2f", metres(x, latKey, lonKey, lat, lon) / 1000);
    }

    private static boolean ended(JsonObject e) {
        return str(e, "activityEndTime").compareTo(day(0)) < 0;
    }

    private static boolean overlaps(JsonObject e, String from, String to) {
        String start = str(e, "activityStartTime"), end = str(e, "activityEndTime");
        return (to.isEmpty() || start.compareTo(to + "~") <= 0) && (from.isEmpty() || end.compareTo(from) >= 0);
    }

    private static boolean matches(JsonObject x, String keyword, String... keys) {
        String k = keyword.trim();
        if (k.isEmpty()) return false;
        for (String key : keys) if (str(x, key).contains(k)) return true;
        return false;
    }

    /** An empty filter value matches every record. */
    private static boolean eqOrAny(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** A copy without the "_" fields, which are the server's own. */
    private static JsonObject out(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    private static JsonArray out(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(out(o));
        return a;
    }

    private static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    private static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? (int) dbl(x[i]) : 0, q = i < y.length ? (int) dbl(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private String nextId(String prefix) {
        return prefix + (++ids);
    }

    private static String day(int plus) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86_400_000L));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
