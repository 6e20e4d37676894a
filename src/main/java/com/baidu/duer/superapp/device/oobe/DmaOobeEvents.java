/*
 * Holds string constants that name events of the DMA OOBE flow. Each is a fixed URI built from a
 * common prefix, a flow segment and an event name. The class has no methods or state, so callers
 * just read the fields.
 */
package com.baidu.duer.superapp.device.oobe;

public class DmaOobeEvents {

    /* DMA OOBE */

    public static final String connectionSuccessPageDisplayed =
            "evnonex://appserver/dma_oobe/ConnectionSuccessPageDisplayed";
    public static final String connectionSuccessPageSkipButtonClicked =
            "evnonex://appserver/dma_oobe/ConnectionSuccessPageSkipButtonClicked";
    public static final String connectionSuccessPageNextButtonClicked =
            "evnonex://appserver/dma_oobe/ConnectionSuccessPageNextButtonClicked";
    public static final String doubleClickedPageClicked =
            "evnonex://appserver/dma_oobe/DoubleClickedPageClicked";
    public static final String doubleClickedPageNextButtonClicked =
            "evnonex://appserver/dma_oobe/DoubleClickedPageNextButtonClicked";
    public static final String doubleClickedPageSkipButtonClicked =
            "evnonex://appserver/dma_oobe/DoubleClickedPageSkipButtonClicked";
    public static final String asrPageQuerySuccessed =
            "evnonex://appserver/dma_oobe/AsrPageQuerySuccessed";
    public static final String asrPageNextButtonClicked =
            "evnonex://appserver/dma_oobe/AsrPageNextButtonClicked";
    public static final String asrPageSkipButtonClicked =
            "evnonex://appserver/dma_oobe/AsrPageSkipButtonClicked";
    public static final String earDetectionPageNextButtonClicked =
            "evnonex://appserver/dma_oobe/EarDetectionPageNextButtonClicked";
    public static final String earDetectionPageSkipButtonClicked =
            "evnonex://appserver/dma_oobe/EarDetectionPageSkipButtonClicked";
    public static final String tranPageLongPressed =
            "evnonex://appserver/dma_oobe/TranPageLongPressed";
    public static final String tranPageNextButtonClicked =
            "evnonex://appserver/dma_oobe/TranPageNextButtonClicked";
    public static final String tranPageSkipButtonClicked =
            "evnonex://appserver/dma_oobe/TranPageSkipButtonClicked";
    public static final String chatPageSkipButtonClicked =
            "evnonex://appserver/dma_oobe/ChatPageSkipButtonClicked";
    public static final String chatPageFinishButtonClicked =
            "evnonex://appserver/dma_oobe/ChatPageFinishButtonClicked";

    /* DMA OOBE Pro*/
    public static final String proConnectionSuccessPageDisplayed =
            "evnonex://appserver/dma_oobe_pro/ConnectionSuccessPageDisplayed";
    public static final String proAsrPageQuerySuccessed =
            "evnonex://appserver/dma_oobe_pro/AsrPageQuerySuccessed";
}
