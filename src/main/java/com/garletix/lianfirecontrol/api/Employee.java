/*
 * Declares the Retrofit service behind the exam and classroom screens. Each method posts one
 * request object, written as the JSON body, to a path constant from Url, and is typed with the
 * reply class to parse into. Retrofit builds the implementation from this interface, and nothing
 * goes over the network until the caller executes or enqueues the returned Call. For the subject
 * and classroom lists, the request sets page and size, and the reply's hasNextPage says whether to
 * ask for page + 1.
 */
package com.garletix.lianfirecontrol.api;

import com.garletix.lianfirecontrol.bean.AnswerListByIdBean;
import com.garletix.lianfirecontrol.bean.AnswerListByIdData;
import com.garletix.lianfirecontrol.bean.AppSubPageBean;
import com.garletix.lianfirecontrol.bean.AppSubPageData;
import com.garletix.lianfirecontrol.bean.ArticleListBean;
import com.garletix.lianfirecontrol.bean.ArticleListData;
import com.garletix.lianfirecontrol.bean.CheckPaperBean;
import com.garletix.lianfirecontrol.bean.CheckPaperData;
import com.garletix.lianfirecontrol.bean.ErrorBookListBean;
import com.garletix.lianfirecontrol.bean.ErrorBookListData;
import com.garletix.lianfirecontrol.bean.PaperPageListBean;
import com.garletix.lianfirecontrol.bean.PaperPageListData;
import com.garletix.lianfirecontrol.bean.PaperQuestionListBean;
import com.garletix.lianfirecontrol.bean.PaperQuestionListData;
import com.garletix.lianfirecontrol.bean.PaperResultBean;
import com.garletix.lianfirecontrol.bean.PaperResultData;
import com.garletix.lianfirecontrol.bean.RankingDetailBean;
import com.garletix.lianfirecontrol.bean.RankingDetailData;
import com.garletix.lianfirecontrol.bean.ReadBean;
import com.garletix.lianfirecontrol.bean.ReadData;
import com.garletix.lianfirecontrol.bean.StartExamBean;
import com.garletix.lianfirecontrol.bean.StartExamData;
import com.garletix.lianfirecontrol.bean.SubUserPageListBean;
import com.garletix.lianfirecontrol.bean.SubUserPageListData;
import com.garletix.lianfirecontrol.bean.SubmitAnswerBean;
import com.garletix.lianfirecontrol.bean.SubmitAnswerData;
import com.garletix.lianfirecontrol.bean.SubmitExamBean;
import com.garletix.lianfirecontrol.bean.SubmitExamData;
import com.garletix.lianfirecontrol.http.Url;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Exam and classroom calls: each posts its request bean as JSON and gets the reply envelope
 * {code, msg, data} back.
 */
public interface Employee {

    /**
     * Path values must be compile-time constants, since Java annotation arguments accept nothing
     * else.
     */
    @POST(Url.APPSUBPAGELIST)
    Call<AppSubPageBean> getAppSubPageList(@Body AppSubPageData data);

    /**
     * Each returned Call runs once; running it again, for a retry, needs call.clone().
     */
    @POST(Url.CHECKPAPER)
    Call<CheckPaperBean> getCheckPaper(@Body CheckPaperData data);

    @POST(Url.STARTEXAM)
    Call<StartExamBean> getStartExam(@Body StartExamData data);

    @POST(Url.PAPERQUESTIONLIST)
    Call<PaperQuestionListBean> getPaperQuestionList(@Body PaperQuestionListData data);

    @POST(Url.ANSWERLISTBYID)
    Call<AnswerListByIdBean> getAnswerListById(@Body AnswerListByIdData data);

    @POST(Url.SUBMITANSWER)
    Call<SubmitAnswerBean> getSubmitAnswer(@Body SubmitAnswerData data);

    @POST(Url.SUBMITEXAM)
    Call<SubmitExamBean> getSubmitExam(@Body SubmitExamData data);

    @POST(Url.PAPERRESULT)
    Call<PaperResultBean> getPaperResult(@Body PaperResultData data);

    @POST(Url.APPSUBUSERPAGELIST)
    Call<SubUserPageListBean> getSubUserPageList(@Body SubUserPageListData data);

    @POST(Url.APPPAPERPAGELIST)
    Call<PaperPageListBean> getPaperPageList(@Body PaperPageListData data);

    @POST(Url.APPRANKINGDETAIL)
    Call<RankingDetailBean> getRankingDetail(@Body RankingDetailData data);

    @POST(Url.ERRORBOOKLIST)
    Call<ErrorBookListBean> getErrorBookList(@Body ErrorBookListData data);

    /**
     * Gson leaves null fields out by default, so an ArticleListData with a null type sends no type
     * key at all.
     */
    @POST(Url.ARTICLELIST)
    Call<ArticleListBean> getArticleList(@Body ArticleListData data);

    /**
     * Retrofit fails a Call only on transport or parsing errors, so a reply with a non-success
     * code still arrives as a normal response and callers check the envelope code themselves.
     */
    @POST(Url.READ)
    Call<ReadBean> getRead(@Body ReadData data);
}
