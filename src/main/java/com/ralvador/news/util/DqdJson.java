/*
 * Response parsers for GsonRequest that decode the raw bytes with the charset of the response's
 * media type and bind the JSON with fastjson. CommonResponseParser and TypedResponseParser first
 * read a CommonResponseModel envelope. On code 0 they bind its data node to T; other codes give
 * null, except that CommonResponseParser throws RaceCloseException for 300000. RawJsonParser binds
 * the whole body directly. In each parser a non-null typeRef takes precedence over the Class.
 */
package com.ralvador.news.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.model.CommonResponseModel;

/**
 * json 辅助类
 */
public class DqdJson {

    /**
     * Thrown by CommonResponseParser with the envelope's msg, so callers can tell this code apart
     * from a plain null result.
     */
    public static class RaceCloseException extends Exception {

        private String serverMessage;

        public RaceCloseException(String message) {
            super(message);
            this.serverMessage = message;
        }

        public String getServerMessage() {
            return serverMessage;
        }
    }

    public static class CommonResponseParser<T> implements GsonRequest.ResponseParser<T> {

        private Class<T> type;

        /**
         * When non-null this is used instead of type; it can express generic targets such as
         * List<Foo>, which a Class cannot.
         */
        private TypeReference<T> typeRef;

        public CommonResponseParser(Class<T> type) {
            this.type = type;
        }

        @Override
        public T onParse(byte[] response, okhttp3.Response header, okhttp3.MediaType type) throws Throwable {
            // The parameter named type here is the media type, not the field, and only its charset
            // is used.
            String str = new String(response, PerseusUtils.getCharset(type));
            CommonResponseModel model = JSON.parseObject(str, CommonResponseModel.class);
            T t = null;
            // Code 0 means success. Any other code except 300000 leaves t null.
            if (model.getCode() == 0) {
                if (this.typeRef != null) {
                    // The data node is written back to a JSON string and parsed again so that it
                    // can be bound to T.
                    t = JSON.parseObject(JSON.toJSONString(model.getData()), this.typeRef);
                } else {
                    t = JSON.parseObject(JSON.toJSONString(model.getData()), this.type);
                }
            }else if(model.getCode() == 300000){
                // 300000：比赛已关闭
                throw new DqdJson.RaceCloseException(model.getMsg());
            }
            // Null for every code other than 0 that does not throw.
            return t;
        }
    }

    public static class TypedResponseParser<T> implements GsonRequest.ResponseParser<T> {

        private Class<T> type;

        private TypeReference<T> typeRef;

        public TypedResponseParser(Class<T> type) {
            this.type = type;
        }

        @Override
        public T onParse(byte[] response, okhttp3.Response header, okhttp3.MediaType type) throws Throwable {
            String str = new String(response, PerseusUtils.getCharset(type));
            CommonResponseModel model = JSON.parseObject(str, CommonResponseModel.class);
            T t = null;
            // Same unwrapping as CommonResponseParser but with no special code, so every non-zero
            // code returns null.
            if (model.getCode() == 0) {
                if (this.typeRef != null) {
                    t = JSON.parseObject(JSON.toJSONString(model.getData()), this.typeRef);
                } else {
                    t = JSON.parseObject(JSON.toJSONString(model.getData()), this.type);
                }
            }
            return t;
        }
    }

    /**
     * 直接解析不检查格式
     *
     * @param <T> 要解析的类型
     */
    public static class RawJsonParser<T> implements GsonRequest.ResponseParser<T> {

        private Class<T> type;

        private TypeReference<T> typeRef;

        public RawJsonParser(Class<T> type) {
            this.type = type;
        }

        @Override
        public T onParse(byte[] response, okhttp3.Response header, okhttp3.MediaType type) throws Throwable {
            String str = new String(response, PerseusUtils.getCharset(type));
            // No envelope check: the whole body is bound to T, whatever its shape.
            if (this.typeRef != null) {
                return JSON.parseObject(str, this.typeRef);
            }
            return JSON.parseObject(str, this.type);
        }
    }
}
