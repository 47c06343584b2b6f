/*
 * The strategy the server returns for a reward ad: the order id, the channel entries to try, and
 * how many of them to run at once.
 */
package com.fn.sdk.httpapi.databean.reward;

import java.util.List;

/**
 * The reward strategy the server hands out: the order, the channels to try and how many at once.
 */
public class RewardRequestResponse {
    private String orderId;
    private String strategyStr;
    /**
     * One entry per channel, each with that channel's identifier and its app and ad ids.
     */
    private List<StrategyArrDTO> strategyArr;
    private String strategyIdentifier;
    /**
     * AdRequestManager treats any value below 1 as 1, so 0 still runs the channels one at a time.
     */
    private int parallelNumber;

    public String getOrderId() {
        return orderId;
    }

    public String getStrategyStr() {
        return strategyStr;
    }

    public List<StrategyArrDTO> getStrategyArr() {
        return strategyArr;
    }

    public String getStrategyIdentifier() {
        return strategyIdentifier;
    }

    public int getParallelNumber() {
        return parallelNumber;
    }

    public static class StrategyArrDTO {
        private String channelIdentifier;
        /**
         * Passed through unchanged into the channel request.
         */
        private String secretKey;
        private String thirdAppId;
        private String thirdAdsId;

        public String getChannelIdentifier() {
            return channelIdentifier;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getThirdAppId() {
            return thirdAppId;
        }

        public String getThirdAdsId() {
            return thirdAdsId;
        }
    }
}
