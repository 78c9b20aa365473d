/*
 * Gson fills this from the new-servers answer. NewServerFragment copies the server list into its
 * adapter and opens a row's game by its gid.
 */
package com.ralnotec.gamebox.domain;

import java.util.List;

/**
 * The servers opened for games: each with its game, server id and start time.
 */
public class OldServerResult {
    private List<ServerBean> server;

    public List<ServerBean> getServer() {
        return server;
    }

    public static class ServerBean {
        private String gid;
        private String gamename;
        private String pic;
        private String sid;
        /**
         * Kept as the server's raw string; no time parsing happens here.
         */
        private String start_time;

        public String getGid() {
            return gid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPic() {
            return pic;
        }

        public String getSid() {
            return sid;
        }

        public String getStart_time() {
            return start_time;
        }
    }
}
