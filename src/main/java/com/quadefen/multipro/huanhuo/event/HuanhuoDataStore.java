package com.quadefen.multipro.huanhuo.event;

import com.quadefen.multipro.huanhuo.entity.ExchangeProductDTO;

import java.util.ArrayList;

/**
 * Posts shared between the feed screens.
 */
public class HuanhuoDataStore {
    public static ArrayList<ExchangeProductDTO> workList = new ArrayList<>();
}
