/*
 * Holds a survey response as a tree of plain mutable holders: the outer object carries a
 * description and code beside a data node, the data node carries the survey content plus id and
 * time fields, the content carries titles, start and end text and an ordered list of questions,
 * and each question carries its own list of options. Every leaf value is a String, so numbers and
 * flags arrive as text and any parsing is left to the caller. Nothing validates or copies
 * anything: each getter returns the stored reference, each setter replaces it, and every node is
 * null until filled in.
 */
package com.huawei.wings.ota.bean;

import java.util.List;

public class NpsBean {
    private String responseDesc;
    private String responseCode;
    /**
     * Null until set, and no class here builds a default node, so code walking down to the
     * questions needs a null check at each level.
     */
    private ResponseDataBean responseData;

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public ResponseDataBean getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseDataBean responseData) {
        this.responseData = responseData;
    }

    /**
     * Declared static so an instance needs no enclosing NpsBean and can be built with the implicit
     * no-argument constructor.
     */
    public static class ResponseDataBean {
        private NpsContentBean npsContent;
        private String firstTime;
        /**
         * Kept as text, so counting or comparing with it needs an explicit parse, and a
         * non-numeric value only fails at that point.
         */
        private String queryTimes;
        private String id;

        public NpsContentBean getNpsContent() {
            return npsContent;
        }

        public void setNpsContent(NpsContentBean npsContent) {
            this.npsContent = npsContent;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getQueryTimes() {
            return queryTimes;
        }

        public void setQueryTimes(String queryTimes) {
            this.queryTimes = queryTimes;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * One survey screen: heading and subtitle, start and end wording, and the questions in
         * list order.
         */
        public static class NpsContentBean {
            private String title;
            private String subTitle;
            private String startDesc;
            private String endDesc;
            private List<QuestionsBean> questions;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getStartDesc() {
                return startDesc;
            }

            public void setStartDesc(String startDesc) {
                this.startDesc = startDesc;
            }

            public String getEndDesc() {
                return endDesc;
            }

            public void setEndDesc(String endDesc) {
                this.endDesc = endDesc;
            }

            /**
             * Returns the live list rather than a copy, so adding or removing through it changes
             * this bean's content directly.
             */
            public List<QuestionsBean> getQuestions() {
                return questions;
            }

            public void setQuestions(List<QuestionsBean> questions) {
                this.questions = questions;
            }

            /**
             * One question with its text, optional picture address and subtitle, a type and a
             * required marker both held as strings, and its list of choices.
             */
            public static class QuestionsBean {
                private String pictureUrl;
                private String question;
                /**
                 * A String rather than a boolean, so a required check must compare text, and null
                 * or unexpected values fall through to whatever default the caller's comparison
                 * gives.
                 */
                private String required;
                private String type;
                private String id;
                private List<OptionsBean> options;
                private String subTitle;

                public String getPictureUrl() {
                    return pictureUrl;
                }

                public void setPictureUrl(String pictureUrl) {
                    this.pictureUrl = pictureUrl;
                }

                public String getQuestion() {
                    return question;
                }

                public void setQuestion(String question) {
                    this.question = question;
                }

                public String getRequired() {
                    return required;
                }

                public void setRequired(String required) {
                    this.required = required;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                /**
                 * Returns the same list object that was set, or null when no options were
                 * assigned.
                 */
                public List<OptionsBean> getOptions() {
                    return options;
                }

                public void setOptions(List<OptionsBean> options) {
                    this.options = options;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                /**
                 * A single choice made of a display name plus a remark string, both null until
                 * set.
                 */
                public static class OptionsBean {
                    private String name;
                    private String remark;

                    public String getName() {
                        return name;
                    }

                    public String getRemark() {
                        return remark;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setRemark(String remark) {
                        this.remark = remark;
                    }
                }
            }
        }
    }
}
