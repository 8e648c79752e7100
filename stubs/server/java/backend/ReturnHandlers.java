package backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Pick-up and return endpoints: condition photos, self return with photos and its review, exempt return, evaluation, driving track, uploads.
 *
 * Photo review of a self return: the submitted photos wait ("2") until the reviewer decides. A test
 * plays the reviewer with the State flag "returnReview" = five statuses, e.g. "3,1,3,3,3" (3 passed,
 * 1 rejected); the next review query (or look at the current order) applies them to the waiting
 * photos. The submitted photos return the order (已还车), which waits for the review (等待审查) whatever
 * the car is told. Its returnCarCheckStatus reads "" before any photos, "0" while they wait, "1" when
 * one is rejected (retaken on the returned order), "3" when all five required photos have passed:
 * then the order is closed (已关门) and waits for payment.
 */
final class ReturnHandlers {
    private ReturnHandlers() {
    }

    static final String UPLOAD_PATH = "/web-api/system/uploadFastdfs/imageUpload.htm";
    static final String UPLOAD_CHECK_PATH = "/web-api/system/uploadFastdfs/imageUploadAndCheck.htm";
    static final String REJECT_REASON = "照片不清晰，请按示例重新拍摄";

    static final String IMAGE_HOST = "https://img.carshare.example";

    /** Uploaded pictures by the URLs handed out. */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    /** Pick-up condition photos per order. */
    private static final Map<String, List<String>> pickupPhotos = new HashMap<>();
    /** Self-return photos per order, each {fileUrl, status, displayRejectReason}. */
    private static final Map<String, List<JsonObject>> returnPhotos = new HashMap<>();
    /** Customers who agreed to the exempt-check terms. */
    private static final Set<String> exemptAgreed = new HashSet<>();
    private static int nextUpload = 1;

    static synchronized void reset() {
        uploads.clear();
        pickupPhotos.clear();
        returnPhotos.clear();
        exemptAgreed.clear();
        nextUpload = 1;
    }

    static void register(Map<String, Handler> r) {
        r.put(UPLOAD_PATH, ReturnHandlers::upload);
        r.put(UPLOAD_CHECK_PATH, ReturnHandlers::upload);
        r.put("/order-api/api/feedback/findFeedbackPics.htm", ReturnHandlers::findPics);
        r.put("/order-api/api/feedback/saveFeedbackPics.htm", ReturnHandlers::savePickupPics);
        // replaces RentalHandlers' plain return for this path: photos go to review first
        r.put("/order-api/api/UserReturn/selfHelpReturnCar.htm", ReturnHandlers::selfReturn);
        r.put("/order-api/api/feedback/saveReturnCarPics.htm", ReturnHandlers::resubmitReturnPics);
        r.put("/order-api/api/feedback/saveFeedback.htm", ReturnHandlers::evaluate);
        r.put("/order-api/api/trajectory/drivingDetails.htm", ReturnHandlers::drivingDetails);
        r.put("/order-api/api/exempt/getCustomerExemptRecord.htm", ReturnHandlers::exemptRecord);
        r.put("/order-api/api/exempt/saveExemptRecord.htm", ReturnHandlers::saveExemptRecord);
        r.put("/order-api/api/UserReturn/isAutoFetchCarAndNotUse.htm", ReturnHandlers::autoFetchStatus);
        r.put("/order-api/api/feedback/checkReturnCarOrderStatus.htm", ReturnHandlers::reviewState);
    }

    /** The picture uploaded under url (the image host serves it), or null. */
    static synchronized byte[] uploadedFile(String url) {
        return uploads.get(url);
    }

    // ------------------------------------------------------------------ uploads

    /**
     * A picture upload (multipart: the file, biz, bizKey, position, carNumber, user_token): url (and
     * data) of the stored file; the checking endpoint adds checkResult: "1" for a readable picture, "0" (not
     * passed) for a file that is none.
     */
    static Reply upload(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        byte[] file = req.files.isEmpty() ? null : req.files.values().iterator().next();
        if (file == null || file.length == 0) return Reply.fail("请选择要上传的图片");
        String url;
        synchronized (ReturnHandlers.class) {
            url = IMAGE_HOST + "/upload/" + req.p("biz") + "/" + (nextUpload++) + ".jpg";
            uploads.put(url, file);
        }
        Reply r = Reply.ok("上传成功").put("url", url).put("data", url);
        if (req.path.equals(UPLOAD_CHECK_PATH)) {
            r.put("checkResult", picture(file) ? "1" : "0");
        }
        return r;
    }

    /** Whether the upload is a picture ImageIO can read. */
    private static boolean picture(byte[] file) {
        try {
            return ImageIO.read(new ByteArrayInputStream(file)) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private static synchronized boolean uploaded(String url) {
        return uploads.containsKey(url);
    }

    // ------------------------------------------------------------------ pick-up photos

    /**
     * fileType "3": PhotoUrlsResult pics = the order's pick-up photos. fileType "2" with checkType
     * "1": PhotoReviewResult pics = the self-return photos with their review status.
     */
    static Reply findPics(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在");
        String orderId = Common.str(o, "orderId");
        if ("2".equals(req.p("fileType"))) {
            JsonArray pics = new JsonArray();
            synchronized (ReturnHandlers.class) {
                List<JsonObject> photos = returnPhotos.get(orderId);
                if (photos != null) {
                    applyReview(state, o, photos);
                    for (JsonObject p : photos) pics.add(p.deepCopy());
                }
            }
            return Reply.ok("查询成功").put("pics", pics);
        }
        List<String> urls;
        synchronized (ReturnHandlers.class) {
            urls = pickupPhotos.getOrDefault(orderId, new ArrayList<String>());
        }
        return Reply.ok("查询成功").put("pics", urls);
    }

    /** Whether the order's pick-up condition photos were given. */
    static synchronized boolean hasPickupPhotos(String orderId) {
        return pickupPhotos.containsKey(orderId);
    }

    /** Pick-up condition photos (orderId, fastImageList [{fileUrl}]): four uploaded photos at least, while the car is booked or picked up. */
    static Reply savePickupPics(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = state.currentOrder(a.customerId);
        if (o == null || !Common.str(o, "orderId").equals(req.p("orderId"))) return Reply.fail("订单不存在或已结束");
        if (!"已预约".equals(Common.str(o, "orderStatus")) && !"已取车".equals(Common.str(o, "orderStatus"))) return Reply.fail("当前订单不能反馈车况");
        List<String> urls = urls(req.p("fastImageList"), "fileUrl");
        if (urls == null) return Reply.fail("图片数据格式错误");
        if (urls.size() < 4 || urls.contains("")) return Reply.fail("请上传所有必拍照片");
        for (String u : urls) {
            if (!uploaded(u)) return Reply.fail("图片未上传：" + u);
        }
        synchronized (ReturnHandlers.class) {
            pickupPhotos.put(Common.str(o, "orderId"), urls);
        }
        return Reply.ok("车况反馈提交成功");
    }

    // ------------------------------------------------------------------ self return with photos

    /**
     * Self return (orderId, fastImageList [{fastdfsUrl}], customerId, returnCity): five uploaded
     * required photos and up to five more; the order is returned and waits for their review.
     */
    static Reply selfReturn(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = state.currentOrder(a.customerId);
        if (o == null || !Common.str(o, "orderId").equals(req.p("orderId"))) return Reply.fail("订单不存在或已结束");
        if (!"已取车".equals(Common.str(o, "orderStatus"))) return Reply.fail("车辆尚未取出，不能还车");
        List<String> urls = urls(req.p("fastImageList"), "fastdfsUrl");
        if (urls == null) return Reply.fail("图片数据格式错误");
        if (urls.size() < 5 || urls.subList(0, 5).contains("")) return Reply.fail("请上传所有必拍照片");
        if (urls.size() > 10) return Reply.fail("最多上传十张照片");
        List<JsonObject> photos = new ArrayList<>();
        for (String u : urls) {
            if (!uploaded(u)) return Reply.fail("图片未上传：" + u);
            photos.add(photo(u, "2"));
        }
        synchronized (ReturnHandlers.class) {
            returnPhotos.put(Common.str(o, "orderId"), photos);
        }
        o.addProperty("returnCarCheckStatus", "0");
        o.addProperty("returnCity", req.p("returnCity"));
        RentalHandlers.returned(state, o);
        o.addProperty("returnCarConfirm", "等待审查");
        return Reply.ok("还车照片已提交，请等待审核");
    }

    /**
     * Retaken photos (orderId, checkType 1, fastImageList [{fileUrl, status}] in the review's order):
     * each rejected photo must come back with a new uploaded picture, which waits for review again.
     */
    static Reply resubmitReturnPics(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null || !"已还车".equals(Common.str(o, "orderStatus"))) return Reply.fail("订单不存在或已结束");
        JsonArray sent;
        try {
            sent = JsonParser.parseString(req.p("fastImageList")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.fail("图片数据格式错误");
        }
        synchronized (ReturnHandlers.class) {
            List<JsonObject> photos = returnPhotos.get(Common.str(o, "orderId"));
            if (photos == null) return Reply.fail("没有待审核的还车照片");
            for (int i = 0; i < photos.size(); i++) {
                if (!"1".equals(Common.str(photos.get(i), "status"))) continue;
                String url = i < sent.size() ? Common.str(sent.get(i).getAsJsonObject(), "fileUrl") : "";
                if (url.isEmpty() || !uploaded(url)) return Reply.fail("请重新拍摄未通过的照片");
            }
            for (int i = 0; i < photos.size(); i++) {
                if ("1".equals(Common.str(photos.get(i), "status"))) {
                    photos.set(i, photo(Common.str(sent.get(i).getAsJsonObject(), "fileUrl"), "2"));
                }
            }
        }
        o.addProperty("returnCarCheckStatus", "0");
        return Reply.ok("照片已重新提交，请等待审核");
    }

    /** The reviewer's decision (flag "returnReview") on the waiting photos; all passed closes the returned order. */
    private static void applyReview(State state, JsonObject o, List<JsonObject> photos) {
        String decision = state.flag("returnReview");
        if (decision != null) {
            state.setFlag("returnReview", null);
            String[] statuses = decision.split(",");
            for (int i = 0; i < photos.size(); i++) {
                JsonObject p = photos.get(i);
                if (!"2".equals(Common.str(p, "status"))) continue;
                String s = i < statuses.length ? statuses[i].trim() : "3";
                p.addProperty("status", s);
                p.addProperty("displayRejectReason", "1".equals(s) ? REJECT_REASON : "");
            }
        }
        boolean allPassed = true;
        boolean anyRejected = false;
        for (int i = 0; i < Math.min(5, photos.size()); i++) {
            String s = Common.str(photos.get(i), "status");
            allPassed &= "3".equals(s);
            anyRejected |= "1".equals(s);
        }
        o.addProperty("returnCarCheckStatus", allPassed ? "3" : anyRejected ? "1" : "0");
        if (allPassed && "已还车".equals(Common.str(o, "orderStatus"))) o.addProperty("returnCarConfirm", "已关门");
    }

    /** Applies the reviewer's decision to the order's waiting return photos, if it has any. */
    static synchronized void review(State state, JsonObject o) {
        List<JsonObject> photos = returnPhotos.get(Common.str(o, "orderId"));
        if (photos != null) applyReview(state, o, photos);
    }

    /** A cancelled return: the order's photos and their review are gone. */
    static synchronized void dropReview(JsonObject o) {
        returnPhotos.remove(Common.str(o, "orderId"));
        o.addProperty("returnCarCheckStatus", "");
    }

    /** StateHolder: state = the order's photo review (returnCarCheckStatus: "0" waiting, "1" rejected, "3" passed). */
    static Reply reviewState(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在");
        synchronized (ReturnHandlers.class) {
            if (!returnPhotos.containsKey(Common.str(o, "orderId"))) return Reply.fail("该订单没有还车照片");
            review(state, o);
        }
        return Reply.ok("查询成功").put("state", Common.str(o, "returnCarCheckStatus"));
    }

    private static JsonObject photo(String url, String status) {
        JsonObject p = new JsonObject();
        p.addProperty("fileUrl", url);
        p.addProperty("status", status);
        p.addProperty("displayRejectReason", "");
        return p;
    }

    // ------------------------------------------------------------------ evaluation, track

    /**
     * Evaluation of a returned or paid order (orderId, judgement 0/1/2, appearance, health, performance,
     * service 1..5, userComment up to 200 characters); once per order.
     */
    static Reply evaluate(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在");
        if (!"已还车".equals(Common.str(o, "orderStatus")) && !"已付费".equals(Common.str(o, "orderStatus"))) return Reply.fail("还车后才能评价");
        if (o.has("evaluation")) return Reply.fail("该订单已评价");
        if (!req.p("judgement").matches("[012]")) return Reply.fail("请选择总体评价");
        JsonObject e = new JsonObject();
        e.addProperty("judgement", req.p("judgement"));
        for (String k : new String[] {"appearance", "health", "performance", "service"}) {
            int v = req.intParam(k, 0);
            if (v < 1 || v > 5) return Reply.fail("请为每一项打分");
            e.addProperty(k, v);
        }
        if (req.p("userComment").length() > 200) return Reply.fail("评价内容不能超过200字");
        e.addProperty("userComment", req.p("userComment"));
        o.add("evaluation", e);
        return Reply.ok("评价成功");
    }

    /**
     * TripSummary of an order: the driver, minutes and kilometres from pick-up to return (or now),
     * energy saved (0.12 kg a km), and the track from the pick-up site to the return site.
     */
    static Reply drivingDetails(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null) return Reply.fail("订单不存在");
        JsonArray track = new JsonArray();
        float minutes = 0;
        float kms = 0;
        if (o.has("realityGetTime")) {
            minutes = Float.parseFloat(Common.str(RentalHandlers.cost(state, o), "runTime"));
            JsonObject from = RentalHandlers.findById(state.seedArray("sites"), Common.str(o, "schemingGetSiteId"));
            JsonObject to = RentalHandlers.findById(state.seedArray("sites"), Common.str(o, "schemingReturnSiteId"));
            if (from != null && to != null) {
                double lat1 = from.get("lat").getAsDouble(), lng1 = from.get("lng").getAsDouble();
                double lat2 = to.get("lat").getAsDouble(), lng2 = to.get("lng").getAsDouble();
                for (int i = 0; i <= 4; i++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("lat", lat1 + (lat2 - lat1) * i / 4 + (i == 2 ? 0.005 : 0));
                    p.addProperty("lng", lng1 + (lng2 - lng1) * i / 4);
                    track.add(p);
                }
                double d = 0;
                for (int i = 1; i < track.size(); i++) {
                    JsonObject p = track.get(i - 1).getAsJsonObject(), q = track.get(i).getAsJsonObject();
                    d += Common.distanceKm(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(),
                            q.get("lat").getAsDouble(), q.get("lng").getAsDouble());
                }
                kms = Math.round(d * 10) / 10f;
            }
        }
        return Reply.ok("查询成功").put("name", a.name).put("icon", a.icon).put("minute", minutes).put("kms", kms)
                .put("energy", Math.round(kms * 0.12f * 100) / 100f).put("trajectory", track);
    }

    // ------------------------------------------------------------------ exempt check

    /** ExemptCheckStatus: code "0" until the customer agreed to the exempt-check terms, then "1". */
    static Reply exemptRecord(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        boolean agreed;
        synchronized (ReturnHandlers.class) {
            agreed = exemptAgreed.contains(a.customerId);
        }
        return Reply.ok("查询成功").put("code", agreed ? "1" : "0");
    }

    /**
     * Whether the user's picked-up order (orderId) was fetched automatically (order flag
     * "autoFetchCar") and the car then left unused (flag "autoFetchCarNotUse").
     */
    static Reply autoFetchStatus(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        JsonObject o = ownOrder(req, state, a);
        if (o == null || !"已取车".equals(Common.str(o, "orderStatus"))) return Reply.fail("订单不存在或已结束");
        boolean auto = o.has("autoFetchCar") && o.get("autoFetchCar").getAsBoolean();
        boolean notUse = auto && o.has("autoFetchCarNotUse") && o.get("autoFetchCarNotUse").getAsBoolean();
        return Reply.ok("查询成功").put("autoFetchCar", auto).put("autoFetchCarAndNotUse", notUse);
    }

    /** The customer agrees to the exempt-check terms (customerId). */
    static Reply saveExemptRecord(Request req, State state) {
        State.Account a = Common.user(req, state);
        if (a == null) return Reply.notLoggedIn();
        if (req.has("customerId") && !req.p("customerId").equals(a.customerId)) return Reply.fail("用户信息不一致");
        synchronized (ReturnHandlers.class) {
            exemptAgreed.add(a.customerId);
        }
        return Reply.ok("已同意免检还车协议");
    }

    // ------------------------------------------------------------------ helpers

    /** The user's order named by orderId (current or in the history), or null. */
    private static JsonObject ownOrder(Request req, State state, State.Account a) {
        JsonObject o = state.order(req.p("orderId"));
        if (o == null || !a.customerId.equals(Common.str(o, "customerId"))) return null;
        return o;
    }

    /** The values of key in a JSON array of objects; null when it is not such an array. */
    private static List<String> urls(String json, String key) {
        try {
            List<String> out = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                out.add(Common.str(e.getAsJsonObject(), key));
            }
            return out;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
