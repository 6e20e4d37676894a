/*
 * Card provider for three card kinds with ids 12001 to 12003, built from FaceInfo,
 * RenderParentControlPayload and FenveTecHomeCardPayload data. findItemData parses each payload
 * type string with fastjson into its item class and stamps the id. createCreator maps that id back
 * to a creator, and onRegister caps the shared recycled view pool at one spare view per id. The
 * payload type strings, ids and creators must stay paired across the three methods.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.childmode.face.card.creator.ParentControlCardCreator;
import com.baidu.duer.superapp.childmode.face.card.entity.FaceInfo;
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecHomeCardPayload;
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload;

import fenvetec.card.FaceInfoCardCreator;
import fenvetec.card.FenveTecHomeCardCreator;

public class FaceCardFactory implements CardProvider {
    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(12001, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(12002, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(12003, 1);
    }

    @Override
    public BaseCardCreator createCreator(int typeId) {
        // Ids other than 12001, 12002 and 12003 leave this null.
        BaseCardCreator cardCreator = null;
        switch (typeId) {
            case 12001:
                cardCreator = new FaceInfoCardCreator();
                break;
            case 12002:
                cardCreator = new ParentControlCardCreator();
                break;
            case 12003:
                cardCreator = new FenveTecHomeCardCreator();
                break;
        }
        return cardCreator;
    }

    @Override
    public BaseItemData findItemData(String type, String data) {
        // type must be non-null, since a switch on a null String throws NullPointerException;
        // unmatched strings fall through and return null below.
        switch (type) {
            case "face.face_info":
                // A null result from fastjson does not reject the item. A default FaceInfo is
                // built instead and kept only if its own isInvalid is false.
                FaceInfo tmpFaceInfo = JSON.parseObject(data, FaceInfo.class);
                if (tmpFaceInfo != null) {
                    if (tmpFaceInfo.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpFaceInfo = new FaceInfo();
                    if (tmpFaceInfo.isInvalid()) {
                        return null;
                    }
                }
                tmpFaceInfo.postProcess();
                tmpFaceInfo.mTypeId = 12001;
                return tmpFaceInfo;
            // Example: "ai.evnonex.resource.child_protection.RenderParentControl" with valid data
            // gives a RenderParentControlPayload stamped 12002, and createCreator(12002) returns a
            // ParentControlCardCreator.
            case "ai.evnonex.resource.child_protection.RenderParentControl":
                RenderParentControlPayload tmpRenderParentControlPayload = JSON.parseObject(data, RenderParentControlPayload.class);
                if (tmpRenderParentControlPayload != null) {
                    if (tmpRenderParentControlPayload.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpRenderParentControlPayload = new RenderParentControlPayload();
                    if (tmpRenderParentControlPayload.isInvalid()) {
                        return null;
                    }
                }
                tmpRenderParentControlPayload.postProcess();
                tmpRenderParentControlPayload.mTypeId = 12002;
                return tmpRenderParentControlPayload;
            // The type string "operation.RenderEduHabit" maps to FenveTecHomeCardPayload and id
            // 12003, which selects FenveTecHomeCardCreator. The names differ, so only these
            // literals keep the mapping.
            case "operation.RenderEduHabit":
                FenveTecHomeCardPayload tmpFenveTecHomeCardPayload = JSON.parseObject(data, FenveTecHomeCardPayload.class);
                if (tmpFenveTecHomeCardPayload != null) {
                    if (tmpFenveTecHomeCardPayload.isInvalid()) {
                        return null;
                    }
                } else {
                    tmpFenveTecHomeCardPayload = new FenveTecHomeCardPayload();
                    if (tmpFenveTecHomeCardPayload.isInvalid()) {
                        return null;
                    }
                }
                tmpFenveTecHomeCardPayload.postProcess();
                // Because the id is written after postProcess, the item ends with 12003 whatever
                // postProcess does to it.
                tmpFenveTecHomeCardPayload.mTypeId = 12003;
                return tmpFenveTecHomeCardPayload;
        }
        return null;
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
