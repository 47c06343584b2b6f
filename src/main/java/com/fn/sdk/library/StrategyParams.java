package com.fn.sdk.library;

/**
 * How a strategy is run: its id and how many channel requests may run at once.
 */
public class StrategyParams {
    private String strategyId;
    private int parallelNumber = 1;

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public int getParallelNumber() {
        return parallelNumber;
    }

    public void setParallelNumber(int parallelNumber) {
        this.parallelNumber = parallelNumber;
    }
}
