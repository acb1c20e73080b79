/*
 * Edits a crafting recipe on a row-by-col grid through touch gestures and draws it with its own
 * orthographic camera. Gesture callbacks unproject screen points into board space and pick the
 * topmost placed component under the pointer. The gesture then either drags that component or pans
 * and zooms the camera. A released drag moves the component to the cell under it, or removes it
 * when dropped off the board. Every change goes through validate, which rebuilds the production
 * recipe and reports it to the listener, or passes the failure message to the tutorial.
 */
package com.ixralor.astrocraft.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.ixralor.astrocraft.CraftConstant;
import com.ixralor.astrocraft.CraftRecipe;
import com.ixralor.astrocraft.ProdCraftRecipe;
import com.ixralor.astrocraft.Resources;
import com.ixralor.astrocraft.components.CraftComponent;
import com.ixralor.astrocraft.graphics.DrawingUtil;

public class DesignBoard implements GestureDetector.GestureListener {
    private float gridSize;
    private OrthographicCamera camera;

    /**
     * Outline drawn around the placement named by a failed validation; selectedRegion outlines the
     * current selection.
     */
    public TextureRegion validateRegion = Resources.utilAtlas.findRegion("red");
    public TextureRegion selectedRegion = Resources.utilAtlas.findRegion("green");



    /**
     * Placements bucketed by their [X][Y] cell, rebuilt on each setCraftRecipe.
     */
    private Array<CraftRecipe.CraftComponentPlacement>[][] components;

    private TextureRegion grid;
    private int row;
    private int col;

    /**
     * Last pointer position in board coordinates, updated by every gesture and used to draw a
     * dragged component.
     */
    private float mouseX;
    private float mouseY;

    /**
     * Created on the first successful validation and reused afterwards, so the listener keeps
     * receiving the same instance.
     */
    private ProdCraftRecipe prodCraftRecipe; // This may be null
    private CraftRecipe craftRecipe;
    private DesignBoardListener designBoardListener;
    /**
     * Result of the latest validate; null until a recipe has been set.
     */
    private ProdCraftRecipe.ValidationResult validationResult;

    private Tutorial tutorial;

    public void setTutorial(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    public DesignBoard(int row, int col, float gridSize) {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The camera spans the screen and is centred on the middle of the board.
        camera.position.set(col*gridSize/2, row * gridSize / 2, 0);

        this.gridSize = gridSize;
        this.row = row;
        this.col = col;

        // Every cell gets an empty list up front, so setCraftRecipe can clear and refill without
        // null checks.
        components = new Array[row][col];
        grid = Resources.grid;

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                components[i][j] = new Array<CraftRecipe.CraftComponentPlacement>();
            }
        }
    }

    /**
     * Revalidates at once, so a valid result reaches the listener as soon as the component is
     * added.
     */
    public void add(int x, int y, int componentId) {
        craftRecipe.add(x, y, 0, componentId);
        validate();
    }

    /**
     * Every placement needs X below row and Y below col, or indexing the cell lists fails. The
     * listener must be set first, because a valid recipe is reported to it.
     */
    public void setCraftRecipe(CraftRecipe craftRecipe) {
        this.craftRecipe = craftRecipe;

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                components[i][j].clear();
            }
        }

        for (CraftRecipe.CraftComponentPlacement craftComponentPlacement : craftRecipe.craftComponents) {
            components[craftComponentPlacement.getX()][craftComponentPlacement.getY()].add(craftComponentPlacement);
        }

        validate();
    }

    private void validate() {

        // finish() is called on the edited recipe before each validation.
        this.validationResult = ProdCraftRecipe.validate(craftRecipe.finish());

        // On failure no recipe is reported, and a hint appears only when a tutorial has been set.
        if (validationResult.result) {
            if (prodCraftRecipe != null) {
                prodCraftRecipe.setCraftRecipe(craftRecipe);
            } else {
                prodCraftRecipe = new ProdCraftRecipe(craftRecipe);
            }

            designBoardListener.updatedRecipe(prodCraftRecipe);

        } else {
            if (tutorial != null) {
                tutorial.showHint(validationResult.message);
            }
        }

    }

    public CraftRecipe getCraftRecipe() {
        return craftRecipe;
    }

    public void render(Batch batch) {
        // 2D Drawing
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        // Rows go upward from y = 0, while placement X counts rows down from the top, hence the
        // row - X terms below.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                batch.draw(grid, gridSize * j, gridSize * i, gridSize, gridSize);
            }
        }
        for (CraftRecipe.CraftComponentPlacement componentPlacement : craftRecipe.craftComponents) {
            CraftComponent craftComponent = CraftConstant.getInstance().getCraftComponentById(componentPlacement.getComponentId());

            // During a touch the selected component follows the pointer: its resting position plus
            // mouse minus pan start. For example, resting x 96, pan start 120 and mouse 200 draw
            // it at 176.
            if (this.selectedComponent == componentPlacement && panStart) {
                drawComponent(batch,
                        Resources.componentAtlas.findRegion(craftComponent.getTextureName()),
                        mouseX - (panX - (componentPlacement.getY() * gridSize)),
                        mouseY - (panY - ((((row - componentPlacement.getX()) * gridSize) - (craftComponent.getHeight() * gridSize)))),
                        craftComponent.getWidth() * gridSize,
                        craftComponent.getHeight() * gridSize
                );
            } else {
                // Resting position: x is Y*gridSize and y is the top edge minus the height. With 8
                // rows, cell 32, X 2 and height 2, that is 6*32-64 = 128.
                drawComponent(batch,
                        Resources.componentAtlas.findRegion(craftComponent.getTextureName()),
                        (componentPlacement.getY() * gridSize),
                        (((row - componentPlacement.getX()) * gridSize) - (craftComponent.getHeight() * gridSize)),
                        craftComponent.getWidth() * gridSize,
                        craftComponent.getHeight() * gridSize
                );
            }

        }

        // The failing placement is outlined only when the result names one.
        if (validationResult != null && !validationResult.result && validationResult.placement != null) {
            CraftComponent craftComponent = CraftConstant.getInstance().getCraftComponentById(validationResult.placement.getComponentId());
            DrawingUtil.drawRect(batch,
                    validateRegion,
                    (validationResult.placement.getY() * gridSize),
                    (((row - validationResult.placement.getX()) * gridSize) - (craftComponent.getHeight() * gridSize)),
                    (craftComponent.getWidth() * gridSize),
                    (craftComponent.getHeight() * gridSize),
                    4);
        }

        // The selection outline uses the same dragged or resting position as the component itself.
        if (selectedComponent != null) {
            CraftComponent craftComponent = CraftConstant.getInstance().getCraftComponentById(selectedComponent.getComponentId());
            if (panStart) {
                DrawingUtil.drawRect(batch,
                        selectedRegion,
                        mouseX - (panX - (selectedComponent.getY() * gridSize)),
                        mouseY - (panY - ((((row - selectedComponent.getX()) * gridSize) - (craftComponent.getHeight() * gridSize)))),
                        craftComponent.getWidth() * gridSize,
                        craftComponent.getHeight() * gridSize,
                        4);
            } else {
                DrawingUtil.drawRect(batch,
                        selectedRegion,
                        (selectedComponent.getY() * gridSize),
                        (((row - selectedComponent.getX()) * gridSize) - (craftComponent.getHeight() * gridSize)),
                        craftComponent.getWidth() * gridSize,
                        craftComponent.getHeight() * gridSize,
                        4);
            }
        }

        batch.end();
    }

    private void drawComponent(Batch batch, TextureRegion region, float x, float y, float width, float height) {
        batch.draw(region, x, y, width/2, height/2, width, height, 1, 1, 90);
    }

    public void setDesignBoardListener(DesignBoardListener designBoardListener) {
        this.designBoardListener = designBoardListener;

    }

    /**
     * Topmost placement under the last touchDown or tap, or null when that touch hit empty space.
     */
    CraftRecipe.CraftComponentPlacement selectedComponent = null;

    public CraftRecipe.CraftComponentPlacement getSelectedComponent() {
        return selectedComponent;
    }

    /**
     * Board-space point where the current touch began; drag offsets are measured from it.
     */
    float panX;
    float panY;
    /**
     * True from touchDown until panStop; only then is the selection drawn at the pointer.
     */
    boolean panStart = false;

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        temp.set(x, y, 0);
        camera.unproject(temp);

        // Selecting on touchDown decides whether the following pan drags a component or scrolls
        // the camera.
        selectComponent(temp);

        panX = temp.x;
        panY = temp.y;

        mouseX = temp.x;
        mouseY = temp.y;
        panStart = true;
        return true;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        temp.set(x, y, 0);
        camera.unproject(temp);

        boolean handled = true;

        selectComponent(temp);

        mouseX = temp.x;
        mouseY = temp.y;

        // A tap on a component only selects it and counts as handled.
        if (selectedComponent == null) {
            // Rows are flipped to count from the top: with 8 rows and cell 32, y = 40 gives 8 - 1
            // - 1 = 6 and x = 100 gives column 3.
            int currentRow = row - MathUtils.floor((temp.y  / gridSize)) - 1;
            int currentCol = MathUtils.floor((temp.x  / gridSize));

            if (isOnBoard(currentRow, currentCol)) {
                // The listener receives the raw screen point as well as the cell, and its answer
                // becomes the return value; a tap off the board is reported unhandled.
                handled = designBoardListener.tap(x, y, currentRow, currentCol, count, button);
            } else {
                handled = false;
            }
        }


        return handled;
    }

    protected void selectComponent(Vector3 temp) {
        selectedComponent = null;

        // Walks backward because render draws in forward order, so the component drawn last, the
        // visible one, wins where several overlap.
        for (int i = craftRecipe.craftComponents.size - 1; i >= 0; i--) { // inverse
            CraftRecipe.CraftComponentPlacement componentPlacement = craftRecipe.craftComponents.get(i);
            CraftComponent craftComponent = CraftConstant.getInstance().getCraftComponentById(componentPlacement.getComponentId());
            // The hit box matches the resting draw rectangle and reuses one Rectangle instead of
            // allocating for each check.
            rectangle.set(
                    (componentPlacement.getY() * gridSize),
                    (((row - componentPlacement.getX()) * gridSize) - (craftComponent.getHeight() * gridSize)),
                    craftComponent.getWidth() * gridSize,
                    craftComponent.getHeight() * gridSize);

            if (rectangle.contains(temp.x, temp.y)) {
                selectedComponent = componentPlacement;
                break;
            }
        }
    }

    Rectangle rectangle = new Rectangle();

    public boolean isOnBoard(int currentRow, int currentCol) {
        return currentRow >= 0
                && currentRow < row
                && currentCol >= 0
                && currentCol < col;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    /**
     * Camera zoom saved at the end of the last pan; zoom gestures scale from it, and pan
     * multiplies its deltas by it.
     */
    float currentZoom = 1f;
    /**
     * Scratch vector shared by every callback; its values hold only within one call.
     */
    Vector3 temp = new Vector3();

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        temp.set(x, y, 0);
        camera.unproject(temp);

        mouseX = temp.x;
        mouseY = temp.y;

        if (craftRecipe != null && selectedComponent == null) {
            // Delta X is negated and Y kept because screen y grows downward, and both are
            // multiplied by zoom so the board follows the finger.
            camera.translate(-deltaX * currentZoom, currentZoom * deltaY);
            camera.update();
        }

        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {

        temp.set(x, y, 0);
        camera.unproject(temp);

        mouseX = temp.x;
        mouseY = temp.y;
        if (selectedComponent != null) {

            // Centre of the component's top-left cell. panDiff is how far the touch start lay from
            // it, so subtracting panDiff from the release point finds where that cell centre
            // lands.
            float panPointX = (selectedComponent.getY() * gridSize) + (gridSize / 2);
            float panPointY = ((row - selectedComponent.getX()) * gridSize) - (gridSize / 2);

            float panDiffX = panX - panPointX;
            float panDiffY = panY - panPointY;

            // Example: 8 rows, cell 32 and a component at X 2, Y 3 give a centre of 112, 176. A
            // touch at 120, 170 gives diff 8, -6. A release at 200, 110 gives column (200-8)/32 =
            // 6 and row 8 - floor(116/32) - 1 = 4.
            int currentRow = row - MathUtils.floor((temp.y - panDiffY) / gridSize) - 1;
            int currentCol = MathUtils.floor((temp.x - panDiffX) / gridSize);


            if (isOnBoard(currentRow, currentCol)) {
                craftRecipe.move(selectedComponent.getX(), selectedComponent.getY(), selectedComponent.getComponentId(),
                        currentRow, currentCol, selectedComponent.getComponentId());
            } else {
                // Dropping off the board deletes the component.
                craftRecipe.remove(selectedComponent.getX(), selectedComponent.getY(), selectedComponent.getComponentId());
            }

            // Update
            validate();

        }

        // Stores the zoom reached, so the next zoom gesture compounds from it.
        currentZoom = camera.zoom;
        panStart = false;
        return true;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        // Spreading the fingers makes distance exceed initialDistance, which lowers zoom and
        // enlarges the board.
        camera.zoom = initialDistance / distance * currentZoom;
        camera.update();
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    /**
     * tap's return value is passed back as DesignBoard.tap's result; updatedRecipe is called after
     * each successful validation.
     */
    public interface DesignBoardListener {
        boolean tap(float x, float y, int currentRow, int currentCol, int count, int button);
        void updatedRecipe(ProdCraftRecipe prodCraftRecipe);
    }
}
