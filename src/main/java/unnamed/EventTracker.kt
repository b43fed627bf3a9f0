package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's analytics facade. Pages build an event's properties with one of the builders below (each
 * takes the values positionally, as `arg1`, `arg2`, ..., or under the names its callers give them) and
 * hand them to [track] or one of its other names. Every event goes to the SDK's statistics cache
 * ([EventSink], the stat database), which stores it and sends it in batches; events tracked before
 * the cache exists wait in [pending] and are handed on when it is set.
 */
object EventTracker {

    @JvmStatic
    val instance: EventTracker
        get() = this

    private val pending = ArrayList<Pair<String, JSONObject>>()

    /** The statistics cache that stores and sends the events. */
    @JvmStatic
    var sink: EventSink? = null
        set(value) {
            val queued: List<Pair<String, JSONObject>>
            synchronized(pending) {
                field = value
                queued = ArrayList(pending)
                if (value != null) pending.clear()
            }
            if (value != null) queued.forEach { value.addEvent(it.first, it.second) }
        }

    private fun record(eventName: String?, params: Any?) {
        val name = eventName ?: ""
        val payload = toJson(params)
        Logger.debug(null, name + payload)
        val target = synchronized(pending) {
            sink ?: run { pending.add(name to payload); null }
        }
        target?.addEvent(name, payload)
    }

    private fun toJson(params: Any?): JSONObject = when (params) {
        null -> JSONObject()
        is JSONObject -> params
        is Map<*, *> -> JSONObject(params)
        is String -> try { JSONObject(params) } catch (e: Exception) { JSONObject().put("value", params) }
        else -> JSONObject().put("value", JSONObject.wrap(params))
    }

    private fun props(vararg entries: Pair<String, Any?>): JSONObject {
        val json = JSONObject()
        for ((key, value) in entries) {
            if (value != null) json.put(key, JSONObject.wrap(value))
        }
        return json
    }

    // ---- sending ----

    @JvmStatic
    fun reportEvent(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun logEvent(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun onEvent(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun postEvent(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun sendCustomEvent(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun send(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun 上报事件(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun 点击事件(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun log(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun trackLubanEvent(eventName: String?, params: Any?) = record(eventName, params)

    @JvmStatic
    fun track(
        eventName: String? = null,
        params: Any? = null,
        eventId: String? = null,
        eventParams: Any? = null,
        name: String? = null,
        properties: Any? = null,
        event: String? = null,
        trackData: Any? = null,
        eventCode: String? = null,
        soBean: Any? = null
    ) = record(eventName ?: eventId ?: name ?: event ?: eventCode, params ?: eventParams ?: properties ?: trackData ?: soBean)

    @JvmStatic
    fun trackEvent(
        eventName: String? = null,
        params: Any? = null,
        eventProperties: Any? = null
    ) = record(eventName, params ?: eventProperties)

    @JvmStatic
    fun report(
        eventName: String? = null,
        params: Any? = null,
        bean: Any? = null,
        eventParam: Any? = null
    ) = record(eventName, params ?: bean ?: eventParam)

    /** The form called with the event's name under `eventCode`. */
    @JvmStatic
    fun report(eventCode: String?, params: Any?) = record(eventCode, params)

    @JvmStatic
    fun report(key: String?, source: String?, action: String?, label: String?) =
        record(key, props("source" to source, "action" to action, "label" to label))

    // ---- building an event's properties ----

    @JvmStatic
    fun build(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        pageName: Any? = null,
        moduleName: Any? = null,
        pageTag: Any? = null,
        actionType: Any? = null,
        extJson: Any? = null,
        showTag: Any? = null,
        extra: Any? = null,
        transparency: Any? = null,
        currentPageName: Any? = null,
        widgetStyleName: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "pageName" to pageName,
        "moduleName" to moduleName,
        "pageTag" to pageTag,
        "actionType" to actionType,
        "extJson" to extJson,
        "showTag" to showTag,
        "extra" to extra,
        "transparency" to transparency,
        "currentPageName" to currentPageName,
        "widgetStyleName" to widgetStyleName
    )

    @JvmStatic
    fun buildEvent(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        arg7: Any? = null,
        arg8: Any? = null,
        arg9: Any? = null,
        arg10: Any? = null,
        arg11: Any? = null,
        arg12: Any? = null,
        arg13: Any? = null,
        pageName: Any? = null,
        firstModuleName: Any? = null,
        thirdModuleName: Any? = null,
        button: Any? = null,
        pictureState: Any? = null,
        categoryName: Any? = null,
        pageTag: Any? = null,
        executionID: Any? = null,
        secondModuleName: Any? = null,
        module: Any? = null,
        elmt: Any? = null,
        elmt2: Any? = null,
        location: Any? = null,
        goodsName: Any? = null,
        execId: Any? = null,
        busiType: Any? = null,
        actionType: Any? = null,
        eleName: Any? = null,
        ext2: Any? = null,
        ext1: Any? = null,
        ext4: Any? = null,
        af: Any? = null,
        ext3: Any? = null,
        action: Any? = null,
        contentId: Any? = null,
        label: Any? = null,
        pageKey: Any? = null,
        pageId: Any? = null,
        resourceId: Any? = null,
        itemType: Any? = null,
        classification: Any? = null,
        traditional_option: Any? = null,
        exec_id: Any? = null,
        multi_option: Any? = null,
        data: Any? = null,
        category2: Any? = null,
        category3: Any? = null,
        function: Any? = null,
        themeId: Any? = null,
        page: Any? = null,
        category: Any? = null,
        tag: Any? = null,
        wallpapername: Any? = null,
        position: Any? = null,
        from: Any? = null,
        contentName: Any? = null,
        moduleName: Any? = null,
        buttonName: Any? = null,
        refName: Any? = null,
        material_name: Any? = null,
        fromPage: Any? = null,
        modelName: Any? = null,
        moduleItemName: Any? = null,
        popupTitle: Any? = null,
        bookName: Any? = null,
        chapterName: Any? = null,
        paragraphNum: Any? = null,
        sourceName: Any? = null,
        sourceKey: Any? = null,
        widgetId: Any? = null,
        widgetType: Any? = null,
        photoMaxList: Any? = null,
        photoSizeList: Any? = null,
        borderResName: Any? = null,
        updateInterval: Any? = null,
        destAct: Any? = null,
        widgetCode: Any? = null,
        eventStatus: Any? = null,
        eventContent: Any? = null,
        adPosition: Any? = null,
        adState: Any? = null,
        materialId: Any? = null,
        state: Any? = null,
        eventType: Any? = null,
        eventValue: Any? = null,
        eventName: Any? = null,
        policyId: Any? = null,
        name: Any? = null,
        p1: Any? = null,
        p1v: Any? = null,
        pos: Any? = null,
        posName: Any? = null,
        fromItemSrc: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "arg7" to arg7,
        "arg8" to arg8,
        "arg9" to arg9,
        "arg10" to arg10,
        "arg11" to arg11,
        "arg12" to arg12,
        "arg13" to arg13,
        "pageName" to pageName,
        "firstModuleName" to firstModuleName,
        "thirdModuleName" to thirdModuleName,
        "button" to button,
        "pictureState" to pictureState,
        "categoryName" to categoryName,
        "pageTag" to pageTag,
        "executionID" to executionID,
        "secondModuleName" to secondModuleName,
        "module" to module,
        "elmt" to elmt,
        "elmt2" to elmt2,
        "location" to location,
        "goodsName" to goodsName,
        "execId" to execId,
        "busiType" to busiType,
        "actionType" to actionType,
        "eleName" to eleName,
        "ext2" to ext2,
        "ext1" to ext1,
        "ext4" to ext4,
        "af" to af,
        "ext3" to ext3,
        "action" to action,
        "contentId" to contentId,
        "label" to label,
        "pageKey" to pageKey,
        "pageId" to pageId,
        "resourceId" to resourceId,
        "itemType" to itemType,
        "classification" to classification,
        "traditional_option" to traditional_option,
        "exec_id" to exec_id,
        "multi_option" to multi_option,
        "data" to data,
        "category2" to category2,
        "category3" to category3,
        "function" to function,
        "themeId" to themeId,
        "page" to page,
        "category" to category,
        "tag" to tag,
        "wallpapername" to wallpapername,
        "position" to position,
        "from" to from,
        "contentName" to contentName,
        "moduleName" to moduleName,
        "buttonName" to buttonName,
        "refName" to refName,
        "material_name" to material_name,
        "fromPage" to fromPage,
        "modelName" to modelName,
        "moduleItemName" to moduleItemName,
        "popupTitle" to popupTitle,
        "bookName" to bookName,
        "chapterName" to chapterName,
        "paragraphNum" to paragraphNum,
        "sourceName" to sourceName,
        "sourceKey" to sourceKey,
        "widgetId" to widgetId,
        "widgetType" to widgetType,
        "photoMaxList" to photoMaxList,
        "photoSizeList" to photoSizeList,
        "borderResName" to borderResName,
        "updateInterval" to updateInterval,
        "destAct" to destAct,
        "widgetCode" to widgetCode,
        "eventStatus" to eventStatus,
        "eventContent" to eventContent,
        "adPosition" to adPosition,
        "adState" to adState,
        "materialId" to materialId,
        "state" to state,
        "eventType" to eventType,
        "eventValue" to eventValue,
        "eventName" to eventName,
        "policyId" to policyId,
        "name" to name,
        "p1" to p1,
        "p1v" to p1v,
        "pos" to pos,
        "posName" to posName,
        "fromItemSrc" to fromItemSrc
    )

    @JvmStatic
    fun buildEventData(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        event: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "event" to event
    )

    @JvmStatic
    fun buildEventParam(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        eventAction: Any? = null,
        specialPageParamInfo: Any? = null,
        contentId: Any? = null,
        appMode: Any? = null,
        eventOtherCase: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "eventAction" to eventAction,
        "specialPageParamInfo" to specialPageParamInfo,
        "contentId" to contentId,
        "appMode" to appMode,
        "eventOtherCase" to eventOtherCase
    )

    @JvmStatic
    fun buildEventParams(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        arg7: Any? = null,
        arg8: Any? = null,
        arg9: Any? = null,
        action: Any? = null,
        videoId: Any? = null,
        configTypes: Any? = null,
        configIds: Any? = null,
        configId: Any? = null,
        actionName: Any? = null,
        eventName: Any? = null,
        actionType: Any? = null,
        themeId: Any? = null,
        pageTag: Any? = null,
        state: Any? = null,
        pageName: Any? = null,
        actionValue: Any? = null,
        contentType: Any? = null,
        widgetCode: Any? = null,
        elementName: Any? = null,
        goodsName: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "arg7" to arg7,
        "arg8" to arg8,
        "arg9" to arg9,
        "action" to action,
        "videoId" to videoId,
        "configTypes" to configTypes,
        "configIds" to configIds,
        "configId" to configId,
        "actionName" to actionName,
        "eventName" to eventName,
        "actionType" to actionType,
        "themeId" to themeId,
        "pageTag" to pageTag,
        "state" to state,
        "pageName" to pageName,
        "actionValue" to actionValue,
        "contentType" to contentType,
        "widgetCode" to widgetCode,
        "elementName" to elementName,
        "goodsName" to goodsName
    )

    @JvmStatic
    fun buildParams(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        pageTag: Any? = null,
        artId: Any? = null,
        postType: Any? = null,
        actionName: Any? = null,
        actionType: Any? = null,
        from: Any? = null,
        eventPage: Any? = null,
        position: Any? = null,
        activityEnter: Any? = null,
        orderId: Any? = null,
        action_type: Any? = null,
        object_id: Any? = null,
        contentId: Any? = null,
        action: Any? = null,
        detail: Any? = null,
        content: Any? = null,
        state: Any? = null,
        resId: Any? = null,
        pn: Any? = null,
        ac: Any? = null,
        ctn: Any? = null,
        ctp: Any? = null,
        dt: Any? = null,
        rst: Any? = null,
        ttst: Any? = null,
        rcn: Any? = null,
        douType: Any? = null,
        itemId: Any? = null,
        pageName: Any? = null,
        pageTtile: Any? = null,
        eventName: Any? = null,
        key1: Any? = null,
        eventParam: Any? = null,
        id: Any? = null,
        操作类型: Any? = null,
        extra: Any? = null,
        moduleName: Any? = null,
        extendInfo: Any? = null,
        objectId: Any? = null,
        objectState: Any? = null,
        tabName: Any? = null,
        elementName: Any? = null,
        contentName: Any? = null,
        way: Any? = null,
        contentType: Any? = null,
        pageSource: Any? = null,
        trackName: Any? = null,
        widgetTag: Any? = null,
        translate: Any? = null,
        source: Any? = null,
        sEntId: Any? = null,
        sRecomSets: Any? = null,
        sRecomSrc2: Any? = null,
        page: Any? = null,
        contentDetail: Any? = null,
        widgetId: Any? = null,
        contentText: Any? = null,
        widgetCode: Any? = null,
        activityType: Any? = null,
        status: Any? = null,
        goodsName: Any? = null,
        execId: Any? = null,
        payMode: Any? = null,
        payScene: Any? = null,
        fromPage: Any? = null,
        page_name: Any? = null,
        event_name: Any? = null,
        mPageUrl: Any? = null,
        size: Any? = null,
        wallpaperId: Any? = null,
        project_id: Any? = null,
        param1: Any? = null,
        param: Any? = null,
        _origin: Any? = null,
        _fromPage: Any? = null,
        _fromPageName: Any? = null,
        _channelName: Any? = null,
        _goodsName: Any? = null,
        _order: Any? = null,
        _payMode: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "pageTag" to pageTag,
        "artId" to artId,
        "postType" to postType,
        "actionName" to actionName,
        "actionType" to actionType,
        "from" to from,
        "eventPage" to eventPage,
        "position" to position,
        "activityEnter" to activityEnter,
        "orderId" to orderId,
        "action_type" to action_type,
        "object_id" to object_id,
        "contentId" to contentId,
        "action" to action,
        "detail" to detail,
        "content" to content,
        "state" to state,
        "resId" to resId,
        "pn" to pn,
        "ac" to ac,
        "ctn" to ctn,
        "ctp" to ctp,
        "dt" to dt,
        "rst" to rst,
        "ttst" to ttst,
        "rcn" to rcn,
        "douType" to douType,
        "itemId" to itemId,
        "pageName" to pageName,
        "pageTtile" to pageTtile,
        "eventName" to eventName,
        "key1" to key1,
        "eventParam" to eventParam,
        "id" to id,
        "操作类型" to 操作类型,
        "extra" to extra,
        "moduleName" to moduleName,
        "extendInfo" to extendInfo,
        "objectId" to objectId,
        "objectState" to objectState,
        "tabName" to tabName,
        "elementName" to elementName,
        "contentName" to contentName,
        "way" to way,
        "contentType" to contentType,
        "pageSource" to pageSource,
        "trackName" to trackName,
        "widgetTag" to widgetTag,
        "translate" to translate,
        "source" to source,
        "sEntId" to sEntId,
        "sRecomSets" to sRecomSets,
        "sRecomSrc2" to sRecomSrc2,
        "page" to page,
        "contentDetail" to contentDetail,
        "widgetId" to widgetId,
        "contentText" to contentText,
        "widgetCode" to widgetCode,
        "activityType" to activityType,
        "status" to status,
        "goodsName" to goodsName,
        "execId" to execId,
        "payMode" to payMode,
        "payScene" to payScene,
        "fromPage" to fromPage,
        "page_name" to page_name,
        "event_name" to event_name,
        "mPageUrl" to mPageUrl,
        "size" to size,
        "wallpaperId" to wallpaperId,
        "project_id" to project_id,
        "param1" to param1,
        "param" to param,
        "_origin" to _origin,
        "_fromPage" to _fromPage,
        "_fromPageName" to _fromPageName,
        "_channelName" to _channelName,
        "_goodsName" to _goodsName,
        "_order" to _order,
        "_payMode" to _payMode
    )

    @JvmStatic
    fun buildPayload(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        actionGroup: Any? = null,
        actionTag: Any? = null,
        actionDetail: Any? = null,
        actionName: Any? = null,
        positionSub: Any? = null,
        position: Any? = null,
        subPosition: Any? = null,
        type: Any? = null,
        channel: Any? = null,
        result: Any? = null,
        keep: Any? = null,
        priority: Any? = null,
        effect: Any? = null,
        content: Any? = null,
        scene: Any? = null,
        clickItem: Any? = null,
        adPosition: Any? = null,
        resourceId: Any? = null,
        text: Any? = null,
        contents: Any? = null,
        source: Any? = null,
        objectId: Any? = null,
        fromPage: Any? = null,
        vipState: Any? = null,
        action: Any? = null,
        title: Any? = null,
        status: Any? = null,
        pageCode: Any? = null,
        pageName: Any? = null,
        pageTitle: Any? = null,
        widgetSize: Any? = null,
        widgetId: Any? = null,
        widgetName: Any? = null,
        appWidgetId: Any? = null,
        widgetStyle: Any? = null,
        widgetWidth: Any? = null,
        widgetHeight: Any? = null,
        message: Any? = null,
        location: Any? = null,
        actName: Any? = null,
        dateTime: Any? = null,
        widgetKey: Any? = null,
        pageElName: Any? = null,
        modularType: Any? = null,
        elType: Any? = null,
        elContent: Any? = null,
        elName: Any? = null,
        modularName: Any? = null,
        pageId: Any? = null,
        photosPerGroup: Any? = null,
        photosInUsePerGroup: Any? = null,
        frameStyle: Any? = null,
        parentWidgetCode: Any? = null,
        refreshIntervalSeconds: Any? = null,
        statusText: Any? = null,
        eventExtra: Any? = null,
        selectedCode: Any? = null,
        unlockWay: Any? = null,
        entrance: Any? = null,
        widgetCode: Any? = null,
        activityType: Any? = null,
        channelNo: Any? = null,
        contentId: Any? = null,
        buttonName: Any? = null,
        event: Any? = null,
        eventName: Any? = null,
        eventParams: Any? = null,
        id: Any? = null,
        item: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "actionGroup" to actionGroup,
        "actionTag" to actionTag,
        "actionDetail" to actionDetail,
        "actionName" to actionName,
        "positionSub" to positionSub,
        "position" to position,
        "subPosition" to subPosition,
        "type" to type,
        "channel" to channel,
        "result" to result,
        "keep" to keep,
        "priority" to priority,
        "effect" to effect,
        "content" to content,
        "scene" to scene,
        "clickItem" to clickItem,
        "adPosition" to adPosition,
        "resourceId" to resourceId,
        "text" to text,
        "contents" to contents,
        "source" to source,
        "objectId" to objectId,
        "fromPage" to fromPage,
        "vipState" to vipState,
        "action" to action,
        "title" to title,
        "status" to status,
        "pageCode" to pageCode,
        "pageName" to pageName,
        "pageTitle" to pageTitle,
        "widgetSize" to widgetSize,
        "widgetId" to widgetId,
        "widgetName" to widgetName,
        "appWidgetId" to appWidgetId,
        "widgetStyle" to widgetStyle,
        "widgetWidth" to widgetWidth,
        "widgetHeight" to widgetHeight,
        "message" to message,
        "location" to location,
        "actName" to actName,
        "dateTime" to dateTime,
        "widgetKey" to widgetKey,
        "pageElName" to pageElName,
        "modularType" to modularType,
        "elType" to elType,
        "elContent" to elContent,
        "elName" to elName,
        "modularName" to modularName,
        "pageId" to pageId,
        "photosPerGroup" to photosPerGroup,
        "photosInUsePerGroup" to photosInUsePerGroup,
        "frameStyle" to frameStyle,
        "parentWidgetCode" to parentWidgetCode,
        "refreshIntervalSeconds" to refreshIntervalSeconds,
        "statusText" to statusText,
        "eventExtra" to eventExtra,
        "selectedCode" to selectedCode,
        "unlockWay" to unlockWay,
        "entrance" to entrance,
        "widgetCode" to widgetCode,
        "activityType" to activityType,
        "channelNo" to channelNo,
        "contentId" to contentId,
        "buttonName" to buttonName,
        "event" to event,
        "eventName" to eventName,
        "eventParams" to eventParams,
        "id" to id,
        "item" to item
    )

    @JvmStatic
    fun buildProperties(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        key: Any? = null,
        value: Any? = null,
        position: Any? = null,
        desc: Any? = null,
        content: Any? = null,
        contentId: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "key" to key,
        "value" to value,
        "position" to position,
        "desc" to desc,
        "content" to content,
        "contentId" to contentId
    )

    @JvmStatic
    fun buildTrackParams(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        theme_name: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "theme_name" to theme_name
    )

    @JvmStatic
    fun buildTrackPayload(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        actionType: Any? = null,
        actionState: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "actionType" to actionType,
        "actionState" to actionState
    )

    @JvmStatic
    fun copy(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        page: Any? = null,
        region: Any? = null,
        operation: Any? = null,
        function: Any? = null,
        wallPaperId: Any? = null,
        action: Any? = null,
        from: Any? = null,
        entryId: Any? = null,
        actionType: Any? = null,
        eventName: Any? = null,
        pageName: Any? = null,
        path: Any? = null,
        circleName: Any? = null,
        block: Any? = null,
        eid: Any? = null,
        venderSource: Any? = null,
        category: Any? = null,
        label: Any? = null,
        colorType: Any? = null,
        sourcePageName: Any? = null,
        pageId: Any? = null,
        page_type: Any? = null,
        btn: Any? = null,
        fromPage: Any? = null,
        detail: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "page" to page,
        "region" to region,
        "operation" to operation,
        "function" to function,
        "wallPaperId" to wallPaperId,
        "action" to action,
        "from" to from,
        "entryId" to entryId,
        "actionType" to actionType,
        "eventName" to eventName,
        "pageName" to pageName,
        "path" to path,
        "circleName" to circleName,
        "block" to block,
        "eid" to eid,
        "venderSource" to venderSource,
        "category" to category,
        "label" to label,
        "colorType" to colorType,
        "sourcePageName" to sourcePageName,
        "pageId" to pageId,
        "page_type" to page_type,
        "btn" to btn,
        "fromPage" to fromPage,
        "detail" to detail
    )

    @JvmStatic
    fun createEvent(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        arg7: Any? = null,
        arg8: Any? = null,
        arg9: Any? = null,
        arg10: Any? = null,
        arg11: Any? = null,
        arg12: Any? = null,
        arg13: Any? = null,
        aid: Any? = null,
        page_code: Any? = null,
        extra: Any? = null,
        ck_module: Any? = null,
        toID: Any? = null,
        fromId: Any? = null,
        fromItemID: Any? = null,
        eventAttr: Any? = null,
        eventTarget: Any? = null,
        stayTime: Any? = null,
        activityEnter: Any? = null,
        objID: Any? = null,
        objState: Any? = null,
        page: Any? = null,
        area: Any? = null,
        object_: Any? = null,
        result: Any? = null,
        wallpaperId: Any? = null,
        fromPageInfo: Any? = null,
        category: Any? = null,
        action: Any? = null,
        eventName: Any? = null,
        remarks: Any? = null,
        module: Any? = null,
        banner_name: Any? = null,
        action_type: Any? = null,
        article_id: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "arg7" to arg7,
        "arg8" to arg8,
        "arg9" to arg9,
        "arg10" to arg10,
        "arg11" to arg11,
        "arg12" to arg12,
        "arg13" to arg13,
        "aid" to aid,
        "page_code" to page_code,
        "extra" to extra,
        "ck_module" to ck_module,
        "toID" to toID,
        "fromId" to fromId,
        "fromItemID" to fromItemID,
        "eventAttr" to eventAttr,
        "eventTarget" to eventTarget,
        "stayTime" to stayTime,
        "activityEnter" to activityEnter,
        "objID" to objID,
        "objState" to objState,
        "page" to page,
        "area" to area,
        "object_" to object_,
        "result" to result,
        "wallpaperId" to wallpaperId,
        "fromPageInfo" to fromPageInfo,
        "category" to category,
        "action" to action,
        "eventName" to eventName,
        "remarks" to remarks,
        "module" to module,
        "banner_name" to banner_name,
        "action_type" to action_type,
        "article_id" to article_id
    )

    @JvmStatic
    fun createEventParams(
        arg1: Any? = null,
        arg2: Any? = null,
        pageName: Any? = null,
        eventName: Any? = null,
        clickType: Any? = null,
        contentModule: Any? = null,
        productId: Any? = null,
        payType: Any? = null,
        fromPage: Any? = null,
        type: Any? = null,
        id: Any? = null,
        result: Any? = null,
        page: Any? = null,
        action: Any? = null,
        target: Any? = null,
        categoryName: Any? = null,
        wallpaperId: Any? = null,
        errorCode: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "pageName" to pageName,
        "eventName" to eventName,
        "clickType" to clickType,
        "contentModule" to contentModule,
        "productId" to productId,
        "payType" to payType,
        "fromPage" to fromPage,
        "type" to type,
        "id" to id,
        "result" to result,
        "page" to page,
        "action" to action,
        "target" to target,
        "categoryName" to categoryName,
        "wallpaperId" to wallpaperId,
        "errorCode" to errorCode
    )

    @JvmStatic
    fun createParams(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        actionName: Any? = null,
        widgetName: Any? = null,
        source: Any? = null,
        selectedWidget: Any? = null,
        status: Any? = null,
        statusTip: Any? = null,
        widgetType: Any? = null,
        outlineWidgetTextStatus: Any? = null,
        eventDesc: Any? = null,
        extValueStr: Any? = null,
        extValueId: Any? = null,
        payMode: Any? = null,
        action: Any? = null,
        content: Any? = null,
        position: Any? = null,
        widgetCode: Any? = null,
        actionType: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "actionName" to actionName,
        "widgetName" to widgetName,
        "source" to source,
        "selectedWidget" to selectedWidget,
        "status" to status,
        "statusTip" to statusTip,
        "widgetType" to widgetType,
        "outlineWidgetTextStatus" to outlineWidgetTextStatus,
        "eventDesc" to eventDesc,
        "extValueStr" to extValueStr,
        "extValueId" to extValueId,
        "payMode" to payMode,
        "action" to action,
        "content" to content,
        "position" to position,
        "widgetCode" to widgetCode,
        "actionType" to actionType
    )

    @JvmStatic
    fun createPayload(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        arg6: Any? = null,
        source: Any? = null,
        objectId: Any? = null,
        execId: Any? = null,
        customValue: Any? = null,
        pageName: Any? = null,
        styles: Any? = null,
        req: Any? = null,
        fail: Any? = null,
        apiErr: Any? = null,
        suc: Any? = null,
        city: Any? = null,
        page: Any? = null,
        pageType: Any? = null,
        locationPermission: Any? = null,
        styleCode: Any? = null,
        order: Any? = null,
        wpId: Any? = null,
        switchDynamicParent: Any? = null,
        scene: Any? = null,
        action: Any? = null,
        name: Any? = null,
        index: Any? = null,
        widgetStyle: Any? = null,
        mediaId: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "arg6" to arg6,
        "source" to source,
        "objectId" to objectId,
        "execId" to execId,
        "customValue" to customValue,
        "pageName" to pageName,
        "styles" to styles,
        "req" to req,
        "fail" to fail,
        "apiErr" to apiErr,
        "suc" to suc,
        "city" to city,
        "page" to page,
        "pageType" to pageType,
        "locationPermission" to locationPermission,
        "styleCode" to styleCode,
        "order" to order,
        "wpId" to wpId,
        "switchDynamicParent" to switchDynamicParent,
        "scene" to scene,
        "action" to action,
        "name" to name,
        "index" to index,
        "widgetStyle" to widgetStyle,
        "mediaId" to mediaId
    )

    @JvmStatic
    fun eventProperties(
        page: Any? = null,
        actionType: Any? = null,
        clickContent: Any? = null,
        content: Any? = null,
        goodsName: Any? = null,
        execId: Any? = null,
        payType: Any? = null,
        originFromPage: Any? = null,
        feedback: Any? = null
    ): JSONObject = props(
        "page" to page,
        "actionType" to actionType,
        "clickContent" to clickContent,
        "content" to content,
        "goodsName" to goodsName,
        "execId" to execId,
        "payType" to payType,
        "originFromPage" to originFromPage,
        "feedback" to feedback
    )

    @JvmStatic
    fun key(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        arg5: Any? = null,
        dialogContent: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "dialogContent" to dialogContent
    )

    @JvmStatic
    fun newEvent(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        action: Any? = null,
        categoryName: Any? = null,
        wallpaperId: Any? = null,
        userSex: Any? = null,
        belongType: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "action" to action,
        "categoryName" to categoryName,
        "wallpaperId" to wallpaperId,
        "userSex" to userSex,
        "belongType" to belongType
    )

    @JvmStatic
    fun payload(
        eventName: Any? = null,
        fromPage: Any? = null,
        toPage: Any? = null,
        fromType: Any? = null,
        imgId: Any? = null
    ): JSONObject = props(
        "eventName" to eventName,
        "fromPage" to fromPage,
        "toPage" to toPage,
        "fromType" to fromType,
        "imgId" to imgId
    )

    @JvmStatic
    fun 弹窗信息(
        arg1: Any? = null,
        arg2: Any? = null,
        arg3: Any? = null,
        arg4: Any? = null,
        source: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "source" to source
    )

    @JvmStatic
    fun trackEvent(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any? = null,
        arg5: Any? = null,
        source: Any? = null,
        widgetCode: Any? = null
    ): JSONObject = props(
        "arg1" to arg1,
        "arg2" to arg2,
        "arg3" to arg3,
        "arg4" to arg4,
        "arg5" to arg5,
        "source" to source,
        "widgetCode" to widgetCode
    )

}
