/*
 * Holds one page of classroom items from getArticleList, each with what a list row needs: title,
 * category, cover, counters and content. Since content is HTML or a video address depending on
 * type, callers branch on type before using it.
 */
package com.garletix.lianfirecontrol.bean;

import java.util.List;

/**
 * Classroom items; type 0 is an article (HTML content), other types a video (content is its address).
 */
public class ArticleListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * False on the last page and also when the reply omits the field.
         */
        private boolean hasNextPage;
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String categoryName;
            private String coverPictureUrl;
            private String content;
            private int type;
            private int top;
            private int read;
            /**
             * An int, while ArticleDetailActivity reads its reader count with getStringExtra, so
             * it must be put in the intent as a string or the count shows empty.
             */
            private int readUserCount;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCoverPictureUrl() {
                return coverPictureUrl;
            }

            public String getContent() {
                return content;
            }

            public int getType() {
                return type;
            }

            public int getTop() {
                return top;
            }

            public int getRead() {
                return read;
            }

            public int getReadUserCount() {
                return readUserCount;
            }
        }
    }
}
