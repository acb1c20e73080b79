/*
 * Describes a ship design as a list of component placements on an integer grid. Placements are
 * added, moved and removed by matching position and component id, and finish puts them in a fixed
 * order. The name and the placement list are tagged for Kryo's TaggedFieldSerializer, so the tag
 * numbers identify the stored fields.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;

import java.util.Comparator;

public class CraftRecipe {
    public static final int MAX_RECIPE_SIZE = 20;

    /**
     * Tag numbers must stay fixed for recipes serialized earlier to read back into the right
     * fields; the same holds for the placement tags below.
     */
    @TaggedFieldSerializer.Tag(0)
    private String name = "";

    @TaggedFieldSerializer.Tag(1)
    public Array<CraftComponentPlacement> craftComponents = new Array<CraftComponentPlacement>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns this so placements can be chained. Duplicates are not checked.
     */
    public CraftRecipe add(int x, int y, int rotation, int componentId) {
        craftComponents.add(new CraftComponentPlacement(x, y, rotation, componentId));
        return this;
    }

    /**
     * Only the first placement that matches both position and component id is changed; with no
     * match nothing happens.
     */
    public void move(int fromX, int fromY, int componentIdFrom, int toX, int toY, int componentIdTo) {
        for(int i = 0 ; i< craftComponents.size ; i++) {
            if(craftComponents.get(i).x == fromX && craftComponents.get(i).y == fromY && craftComponents.get(i).componentId == componentIdFrom) {
                craftComponents.get(i).x = toX;
                craftComponents.get(i).y = toY;
                craftComponents.get(i).componentId = componentIdTo;
                return;
            }
        }
    }

    /**
     * Removes at most one placement, the first match. When nothing matches, the call has no
     * effect.
     */
    public void remove(int fromX, int fromY, int componentIdFrom) {
        for(int i = 0 ; i < craftComponents.size ; i++) {
            if(craftComponents.get(i).x == fromX && craftComponents.get(i).y == fromY && craftComponents.get(i).componentId == componentIdFrom) {
                craftComponents.removeIndex(i);
                return;
            }
        }
    }

    /**
     * Sorts by x, then y, then the component type's order field, so placements (1,0), (0,2) and
     * (0,1) become (0,1), (0,2) and (1,0). Two placements in one cell are ordered by type. Their
     * ids must resolve in CraftConstant because the comparator uses the lookup result directly.
     */
    public CraftRecipe finish() {
        final CraftConstant craftConstant = CraftConstant.getInstance();
        craftComponents.sort(new Comparator<CraftComponentPlacement>() {
            @Override
            public int compare(CraftComponentPlacement o1, CraftComponentPlacement o2) {
                if(o1.x != o2.x) {
                    return o1.x - o2.x;
                }else {
                    if(o1.y != o2.y) {
                        return o1.y - o2.y;
                    }else {
                        return craftConstant.getCraftComponentById(o1.componentId).getComponentType().order - craftConstant.getCraftComponentById(o2.componentId).getComponentType().order;
                    }
                }
            }
        });

        return this;
    }


    public static class CraftComponentPlacement {

        public CraftComponentPlacement() {
            //reflection shit
        }

        public CraftComponentPlacement(int x, int y, int rotation, int componentId) {
            this.x = x;
            this.y = y;
            this.rotation = rotation;
            this.componentId = componentId;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getRotation() {
            return rotation;
        }

        public int getComponentId() {
            return componentId;
        }

        @TaggedFieldSerializer.Tag(0)
        int x;
        @TaggedFieldSerializer.Tag(1)
        int y;
        @TaggedFieldSerializer.Tag(2)
        int rotation;
        @TaggedFieldSerializer.Tag(3)
        int componentId;

    }


}
