package com.ralvador.library.im.sdk.model;

import java.util.List;

/** A message body: serial number, type and its data (a command payload when cty is 4). */
public class MessageBodyModel {
    public int sn;
    public int type;
    public DataModel dt;

    public static class DataModel {
        /** Content type; 4 is a command payload. */
        public int cty;
        public CommendDataModel cdt;

        /**
         * A message batch: online count (oln), batch id (mid), next poll delay (netm), whether more
         * wait (mr 1), error number and message (erno, msg), priority (pri) and the messages (dt).
         */
        public static class CommendDataModel {
            public int oln;
            public int mid;
            public int netm;
            public int mr;
            public int erno;
            public String msg;
            public int pri;
            public List<com.ralvador.library.im.sdk.model.DataModel> dt;
        }
    }
}
