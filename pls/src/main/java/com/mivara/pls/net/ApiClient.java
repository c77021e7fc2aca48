/*
 * Sends each API call as a form POST to one base URL, adding the session cookie when one is
 * stored, and hands the reply to a Subscriber as typed data. The public methods differ only in the
 * data type they pass to request, so what the server does is set by the params the caller builds.
 * Network and parsing work run on OkHttp threads and results and errors are posted to the main
 * thread, while onStart runs on the calling thread before the call is queued.
 */
package com.mivara.pls.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivara.pls.App;
import com.mivara.pls.R;
import com.mivara.pls.bean.AdBean;
import com.mivara.pls.bean.AnswerPraise;
import com.mivara.pls.bean.AppInfo;
import com.mivara.pls.bean.AreaList;
import com.mivara.pls.bean.BbsList;
import com.mivara.pls.bean.CheckCode;
import com.mivara.pls.bean.CollectionKnow;
import com.mivara.pls.bean.CollectionQuestion;
import com.mivara.pls.bean.ErrorQuestion;
import com.mivara.pls.bean.ErrorSelect;
import com.mivara.pls.bean.ExamHand;
import com.mivara.pls.bean.ExamIndex;
import com.mivara.pls.bean.ExamList;
import com.mivara.pls.bean.ExamQuestion;
import com.mivara.pls.bean.GetInviteCode;
import com.mivara.pls.bean.HotWorldList;
import com.mivara.pls.bean.KnowChildBean;
import com.mivara.pls.bean.KnowChildList;
import com.mivara.pls.bean.KnowLedgeList;
import com.mivara.pls.bean.Login;
import com.mivara.pls.bean.Message;
import com.mivara.pls.bean.OtherAnswerList;
import com.mivara.pls.bean.Question;
import com.mivara.pls.bean.QuestionComplexList;
import com.mivara.pls.bean.Result;
import com.mivara.pls.bean.SearchResult;
import com.mivara.pls.bean.TodayPlan;
import com.mivara.pls.bean.Train;
import com.mivara.pls.bean.TrainList;
import com.mivara.pls.bean.VideoInfo;
import com.mivara.pls.bean.VideoMain;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscriber;

/**
 * 接口客户端：把参数（含 service）以表单 POST 到接口地址，带上会话 Cookie PHPSESSID，
 * 把回复 {ret, msg, data} 中的 data 解析成调用方需要的类型，在主线程交给订阅者；ret 不是 200 时报错误信息。
 */
public class ApiClient {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static ApiClient instance;
    /**
     * One OkHttp client is shared by all calls, so its connection pool and threads are reused.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Posts subscriber callbacks onto the main thread so subscribers can update views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String baseUrl;

    /**
     * The base URL is fixed for the life of the instance.
     */
    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Synchronized so two threads can't both create an instance. The base URL is read from
     * resources through App.instance, which must exist by the first call.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(App.instance.getString(R.string.api_base_url));
        }
        return instance;
    }

    private Request.Builder newRequest(RequestBody body) {
        Request.Builder builder = new Request.Builder().url(baseUrl).post(body);
        // The session id is read on every request, so a newly stored id is used on the next call
        // without rebuilding the client. An empty or missing id sends no cookie.
        String session = App.getString("PHPSESSID");
        if (!TextUtils.isEmpty(session)) {
            builder.header("Cookie", "PHPSESSID=" + session);
        }
        return builder;
    }

    /**
     * On success the subscriber gets onNext then onCompleted. A network failure, a reply that Gson
     * can't parse or a ret other than 200 gives onError instead.
     */
    @SuppressWarnings("unchecked")
    private void request(final Subscriber subscriber, Map<String, String> params, final Type dataType) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field; for example, a null uid posts uid= with
            // nothing after it.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Runs synchronously on the caller's thread before the request is queued.
        subscriber.onStart();
        // enqueue returns at once; the callback below runs on an OkHttp worker thread.
        client.newCall(newRequest(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp reports problems such as no connection, timeouts and cancelled calls
                // here.
                deliverError(subscriber, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Result<Object> result;
                try {
                    // Builds the type Result<dataType> at run time, for example Result<Login> for
                    // login, so Gson fills data with the right class. For Object.class, Gson gives
                    // maps, lists, strings, doubles or booleans.
                    result = gson.fromJson(response.body().string(),
                            TypeToken.getParameterized(Result.class, dataType).getType());
                } catch (RuntimeException e) {
                    deliverError(subscriber, e);
                    // Returns so that nothing more is posted after the error.
                    return;
                }
                // The ret check and the delivery both run on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only ret 200 counts as success; any other ret passes the server's msg on
                        // as the error message.
                        if (result.ret == 200) {
                            subscriber.onNext(result.data);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new Exception(result.msg));
                        }
                    }
                });
            }
        });
    }

    /**
     * Errors are posted to the main thread too, so onError runs there just like onNext.
     */
    private void deliverError(final Subscriber subscriber, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                subscriber.onError(e);
            }
        });
    }

    public void getAdList(Subscriber<List<AdBean>> s, Map<String, String> params) {
        // A TypeToken subclass keeps the List element type, which a plain class literal would
        // lose.
        request(s, params, new TypeToken<List<AdBean>>() {}.getType());
    }

    public void getAppVersion(Subscriber<AppInfo> s, Map<String, String> params) {
        request(s, params, AppInfo.class);
    }

    public void trainIndex(Subscriber<Train> s, Map<String, String> params) {
        request(s, params, Train.class);
    }

    public void setTodayPlan(Subscriber<TodayPlan> s, Map<String, String> params) {
        request(s, params, TodayPlan.class);
    }

    public void getMessageList(Subscriber<List<Message>> s, Map<String, String> params) {
        request(s, params, new TypeToken<List<Message>>() {}.getType());
    }

    public void login(Subscriber<Login> s, Map<String, String> params) {
        request(s, params, Login.class);
    }

    public void otherLogin(Subscriber<Login> s, Map<String, String> params) {
        request(s, params, Login.class);
    }

    public void getCheckCode(Subscriber<CheckCode> s, Map<String, String> params) {
        request(s, params, CheckCode.class);
    }

    public void requestCheckCode(Subscriber<CheckCode> s, Map<String, String> params) {
        request(s, params, CheckCode.class);
    }

    public void getInviteCode(Subscriber<GetInviteCode> s, Map<String, String> params) {
        request(s, params, GetInviteCode.class);
    }

    public void getAreas(Subscriber<AreaList> s, Map<String, String> params) {
        request(s, params, AreaList.class);
    }

    public void getExamIndex(Subscriber<ExamIndex> s, Map<String, String> params) {
        request(s, params, ExamIndex.class);
    }

    public void getExamList(Subscriber<ExamList> s, Map<String, String> params) {
        request(s, params, ExamList.class);
    }

    public void getExamQuestionList(Subscriber<ExamQuestion> s, Map<String, String> params) {
        request(s, params, ExamQuestion.class);
    }

    public void handExam(Subscriber<ExamHand> s, Map<String, String> params) {
        request(s, params, ExamHand.class);
    }

    public void getQuestionComplexList(Subscriber<QuestionComplexList> s, Map<String, String> params) {
        request(s, params, QuestionComplexList.class);
    }

    public void submitComplexExam(Subscriber<OtherAnswerList> s, Map<String, String> params) {
        request(s, params, OtherAnswerList.class);
    }

    public void praiseAnswer(Subscriber<AnswerPraise> s, Map<String, String> params) {
        request(s, params, AnswerPraise.class);
    }

    /**
     * Train.SelectKnow 返回训练分类，Knowledge.SelectKnow 返回知识点分类。
     */
    public void selectKnow(Subscriber<?> s, Map<String, String> params) {
        // The data type follows the service param. For example, service "Train.SelectKnow" parses
        // into TrainList, and anything else, a missing service included, parses into
        // KnowLedgeList.
        request(s, params, "Train.SelectKnow".equals(params.get("service")) ? TrainList.class : KnowLedgeList.class);
    }

    public void getQuestionList(Subscriber<Question> s, Map<String, String> params) {
        request(s, params, Question.class);
    }

    public void loadFavoriteList(Subscriber<CollectionQuestion> s, Map<String, String> params) {
        request(s, params, CollectionQuestion.class);
    }

    public void getBbsList(Subscriber<BbsList> s, Map<String, String> params) {
        request(s, params, BbsList.class);
    }

    public void bbsList(Subscriber<BbsList> s, Map<String, String> params) {
        request(s, params, BbsList.class);
    }

    public void createBbs(Subscriber<BbsList> s, Map<String, String> params) {
        request(s, params, BbsList.class);
    }

    public void bbsCreate(Subscriber<BbsList> s, Map<String, String> params) {
        request(s, params, BbsList.class);
    }

    public void loadErrorIndex(Subscriber<ErrorSelect> s, Map<String, String> params) {
        request(s, params, ErrorSelect.class);
    }

    public void loadErrorQuestions(Subscriber<ErrorQuestion> s, Map<String, String> params) {
        request(s, params, ErrorQuestion.class);
    }

    public void getKnowledgeList(Subscriber<KnowChildList> s, Map<String, String> params) {
        request(s, params, KnowChildList.class);
    }

    public void getKnowledgeInfo(Subscriber<KnowChildBean> s, Map<String, String> params) {
        request(s, params, KnowChildBean.class);
    }

    public void getKnowledgeFavoriteList(Subscriber<CollectionKnow> s, Map<String, String> params) {
        request(s, params, CollectionKnow.class);
    }

    public void getSearchIndex(Subscriber<HotWorldList> s, Map<String, String> params) {
        request(s, params, HotWorldList.class);
    }

    public void getSearchResult(Subscriber<SearchResult> s, Map<String, String> params) {
        request(s, params, SearchResult.class);
    }

    public void getVideoInfo(Subscriber<VideoInfo> s, Map<String, String> params) {
        request(s, params, VideoInfo.class);
    }

    public void getClassroomIndex(Subscriber<VideoMain> s, Map<String, String> params) {
        request(s, params, VideoMain.class);
    }

    // 以下请求的回复内容不被使用（收藏、提交、修改等），data 按原样交给订阅者。

    public void post(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void postRequest(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void simpleRequest(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void submit(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void modify(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void clearErrors(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void favoriteCreate(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void updateFavorite(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    public void changeKnowledgeFavorite(Subscriber<?> s, Map<String, String> params) {
        request(s, params, Object.class);
    }

    /**
     * 上传文件：参数和文件（字段 file）以 multipart 表单 POST，回复原样交给 callback（在 OkHttp 线程）。
     */
    public void uploadFile(Map<String, String> params, File file, Callback callback) {
        // Goes through newRequest for the same URL and session cookie as other calls, but has no
        // onStart call and no ret check.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        client.newCall(newRequest(body.build()).build()).enqueue(callback);
    }
}
