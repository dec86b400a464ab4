package com.ralvador.news.entity;

import java.util.List;

/**
 * One page of a question's answer detail: the question, the answer, and a page of the answer's
 * comments with the cursors to the pages before (pre) and after (next). The UI list is not part of
 * the answer: the screen builds its rows into it.
 */
public class SolutionListEntity {

    public String pre;
    private String next;
    private String question_id;
    private String question_content;
    private String answer_total;
    private String comment_total;
    private String has_answered;
    private ThreadEntity answer;
    private List<ThreadEntity> ans_comment_list;
    private transient List<ThreadEntity> uiList;

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getAnswer_total() {
        return answer_total;
    }

    public void setAnswer_total(String answer_total) {
        this.answer_total = answer_total;
    }

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public String getHas_answered() {
        return has_answered;
    }

    public void setHas_answered(String has_answered) {
        this.has_answered = has_answered;
    }

    public ThreadEntity getAnswer() {
        return answer;
    }

    public void setAnswer(ThreadEntity answer) {
        this.answer = answer;
    }

    public List<ThreadEntity> getAns_comment_list() {
        return ans_comment_list;
    }

    public void setAns_comment_list(List<ThreadEntity> ans_comment_list) {
        this.ans_comment_list = ans_comment_list;
    }

    public List<ThreadEntity> getUIList() {
        return uiList;
    }

    public void setUIList(List<ThreadEntity> uiList) {
        this.uiList = uiList;
    }
}
