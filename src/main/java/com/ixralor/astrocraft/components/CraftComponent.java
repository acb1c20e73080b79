/*
 * Holds the stats shared by every craft component: identifiers, category, display name and
 * texture, grid size, weight, hit points, two costs and build time. Subclasses pass all values
 * through the single protected constructor. Since there are no setters, the values can only be
 * read back through getters. The nested ComponentType enum tags each component with a category and
 * an order number.
 */
package com.ixralor.astrocraft.components;

public abstract class CraftComponent {



    /**
     * Order values repeat across categories, so ordering by this number alone ties Turret with
     * AIPart and TurretBase with AICore.
     */
    public enum ComponentType {
        Common(2),
        Turret(1),
        TurretBase(0),

        AIPart(1),
        AICore(0),


        ;

        /**
         * Public and non-final; since each enum constant is a single shared instance, reassigning
         * it changes the order for every component of that type.
         */
        public int order;

        ComponentType(int order) {
            this.order = order;
        }
    }

    private int id;
    private int researchId;
    private ComponentType componentType;
    private String name;
    private String textureName;
    private String description;
    private int width;
    private int height;
    private float weight;
    private int costM;
    private int costG;
    private int hp;
    private long buildTime;


    /**
     * Parameter order puts hp before the costs, while the fields list the costs first, so every
     * subclass call must pass arguments in this constructor's order.
     */
    protected CraftComponent(int id, int researchId, ComponentType componentType, String name, String textureName, String description, int width, int height, float weight, int hp, int costM, int costG, long buildTime) {
        this.id = id;
        this.researchId = researchId;
        this.componentType = componentType;
        this.name = name;
        this.textureName = textureName;
        this.description = description;
        this.width = width;
        this.height = height;
        this.weight = weight;
        this.costM = costM;
        this.costG = costG;
        this.hp = hp;
        this.buildTime = buildTime;
    }


    public int getId() {
        return id;
    }

    public int getResearchId() {
        return researchId;
    }

    public int getHp() {
        return hp;
    }

    public String getName() {
        return name;
    }

    public String getTextureName() {
        return textureName;
    }

    /**
     * Returns the same hp field as getHp.
     */
    public int getHitPoint() {
        return hp;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
    public float getWeight() {
        return weight;
    }

    public int getCostM() {
        return costM;
    }

    public int getCostG() {
        return costG;
    }

    public long getBuildTime() {
        return buildTime;
    }

    public ComponentType getComponentType() {
        return componentType;
    }

    public String getDescription() {
        return description;
    }
}
