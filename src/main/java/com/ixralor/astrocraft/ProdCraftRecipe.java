/*
 * Checks a grid layout of craft components and turns it into a playable unit. validate works on
 * the recipe alone: it stamps every non-turret component onto a square occupancy grid and rejects
 * components placed off the board, overlapping components and turrets that do not sit on a base.
 * It then flood-fills the grid so the layout must form one connected body. The constructor and
 * setCraftRecipe sum component stats and the bounding box into fields, and build reads those
 * fields to size, position and equip a CraftUnit, so setCraftRecipe must have run on the current
 * recipe before build. Grid x is the row index, grown by component height, and y is the column
 * index, grown by component width.
 */
package com.ixralor.astrocraft;

import com.esotericsoftware.kryo.serializers.TaggedFieldSerializer;
import com.ixralor.astrocraft.CraftRecipe.CraftComponentPlacement;
import com.ixralor.astrocraft.components.ArtilleryTurret;
import com.ixralor.astrocraft.components.ArtilleryTurretComponent;
import com.ixralor.astrocraft.components.CraftComponent;
import com.ixralor.astrocraft.components.EnergyGenerationProvider;
import com.ixralor.astrocraft.components.EnergyStorageProvider;
import com.ixralor.astrocraft.components.LaserTurret;
import com.ixralor.astrocraft.components.LaserTurretComponent;
import com.ixralor.astrocraft.components.MissileTurret;
import com.ixralor.astrocraft.components.MissileTurretComponent;
import com.ixralor.astrocraft.components.PlasmaTurret;
import com.ixralor.astrocraft.components.PlasmaTurretComponent;
import com.ixralor.astrocraft.components.PointDefenceTurret;
import com.ixralor.astrocraft.components.PointDefenceTurretComponent;
import com.ixralor.astrocraft.components.PushPowerProvider;
import com.ixralor.astrocraft.components.RocketTurret;
import com.ixralor.astrocraft.components.RocketTurretComponent;
import com.ixralor.astrocraft.components.RotatePowerProvider;
import com.ixralor.astrocraft.components.TurretBaseComponent;
import com.ixralor.astrocraft.components.TurretComponent;

public class ProdCraftRecipe {
	/**
	 * Offsets to the four edge neighbours of a cell, walked by explode; cells that touch only
	 * diagonally do not count as connected.
	 */
	private static int direction[][] = { { 0, 1 }, { 0, -1 }, { 1, 0 }, { -1, 0 } };

	/**
	 * When written with Kryo's TaggedFieldSerializer only this tagged field is stored, and every
	 * other field here is derived from it by setCraftRecipe.
	 */
	@TaggedFieldSerializer.Tag(0) private CraftRecipe craftRecipe;
	/**
	 * The larger of the bounding box's row and column extents, in grid cells; build turns it into
	 * the unit radius.
	 */
	private int size;

	private float ep;
	private float hp;

	private float energyGeneration;

	private float weight;

	/**
	 * Summed thrust of all push providers; speed and accel are derived from it, and angleSpeed
	 * from rotatePower, each divided by weight at the end of setCraftRecipe.
	 */
	private float pushPower;
	private float rotatePower;
	private float speed;
	private float accel;
	private float angleSpeed;

	/**
	 * The largest detect distance among turrets that damage units, or zero when there are none.
	 */
	private float fireRange;

	private long buildTime;
	private int costM;
	private int costG;

	/**
	 * Bounding box of all known components: left and right bound the y columns, top and bottom
	 * bound the x rows, and right and bottom are one past the last occupied cell.
	 */
	private int left, right;
	private int top, bottom;

	/**
	 * Outcome of validate: result is true only for a valid layout, and placement names the failing
	 * component, or is null for an empty design or on success.
	 */
	public static class ValidationResult {
		public final boolean result;
		public final String message;
		public final CraftComponentPlacement placement;

		public ValidationResult(boolean result, String message, CraftComponentPlacement placement) {
			this.result = result;
			this.message = message;
			this.placement = placement;
		}
	}

	public static ValidationResult validate(CraftRecipe craftRecipe) {
		final CraftConstant craftConstant = CraftConstant.getInstance();
		// mapMask records which placement covers each cell, so turrets can find their base and
		// failures can point at a component; mask marks occupied cells with -1 and later holds
		// flood-fill colours.
		CraftComponentPlacement[][] mapMask = new CraftComponentPlacement[CraftRecipe.MAX_RECIPE_SIZE][CraftRecipe.MAX_RECIPE_SIZE];
		int[][] mask = new int[CraftRecipe.MAX_RECIPE_SIZE][CraftRecipe.MAX_RECIPE_SIZE];
		// Put all components to the mask
		if (craftRecipe.craftComponents.size == 0) {
			return new ValidationResult(false, "Your design is empty", null);
		}
		// List order matters: a turret is checked only against cells stamped so far, so its base
		// must appear earlier in the list.
		for (CraftComponentPlacement craftComponentPlacement : craftRecipe.craftComponents) {
			CraftComponent craftComponent = craftConstant.getCraftComponentById(craftComponentPlacement.componentId);
			if (craftComponentPlacement.getX() >= CraftRecipe.MAX_RECIPE_SIZE ||
				craftComponentPlacement.getY() >= CraftRecipe.MAX_RECIPE_SIZE ||
				craftComponentPlacement.getX() < 0 ||
				craftComponentPlacement.getY() < 0) {
				return new ValidationResult(false, "Place your component inside the design board", craftComponentPlacement);
			}
			// Turrets are never stamped onto either grid, so they take no part in the overlap or
			// connectivity checks.
			if (craftComponent instanceof TurretComponent) {
				// A turret must sit on the origin cell of a turret base
				CraftComponentPlacement cellPlacement = mapMask[craftComponentPlacement.getX()][craftComponentPlacement.getY()];
				if (cellPlacement != null) {
					CraftComponent turretBaseComponent = CraftConstant.getInstance().getCraftComponentById(cellPlacement.componentId);
					// The covering placement must be a turret base whose own origin equals the
					// turret's origin; a turret placed on any other cell of a larger base fails.
					if (!(turretBaseComponent instanceof TurretBaseComponent) ||
							cellPlacement.getX() != craftComponentPlacement.getX() ||
							cellPlacement.getY() != craftComponentPlacement.getY()) {
						return new ValidationResult(false, "Place your turret on top of a turret base", craftComponentPlacement);
					}
				} else {
					return new ValidationResult(false, "Place your turret on top of a turret base", craftComponentPlacement);
				}
				continue;
			}
			// Rows run along x for the component height and columns along y for its width; the far
			// edge is checked here because only the origin was bounds-checked above.
			for (int i = 0; i < craftComponent.getHeight(); i++) {
				for (int j = 0; j < craftComponent.getWidth(); j++) {
					if (craftComponentPlacement.getX() + i >= CraftRecipe.MAX_RECIPE_SIZE ||
						craftComponentPlacement.getY() + j >= CraftRecipe.MAX_RECIPE_SIZE ||
						mask[craftComponentPlacement.getX() + i][craftComponentPlacement.getY() + j] != 0) {
						return new ValidationResult(false, "Your components may not be overlapped",
								craftComponentPlacement);
					}
					mask[craftComponentPlacement.getX() + i][craftComponentPlacement.getY() + j] = -1;
					mapMask[craftComponentPlacement.getX() + i][craftComponentPlacement.getY() + j] =
							craftComponentPlacement;
				}
			}
		}

		// Check if components are connected
		int[][] stack = new int[CraftRecipe.MAX_RECIPE_SIZE * CraftRecipe.MAX_RECIPE_SIZE][2];
		// Colour 1 marks the first group, so any occupied cell still at -1 after that fill belongs
		// to a second, disconnected group. Example: 1x1 parts at (0,0) and (0,2) fill (0,0) first,
		// then (0,2) is found still at -1 and reported.
		int color = 1;
		stack[0][0] = 1;
		for (int i = 0; i < CraftRecipe.MAX_RECIPE_SIZE; i++) {
			for (int j = 0; j < CraftRecipe.MAX_RECIPE_SIZE; j++) {
				if (mask[i][j] == -1) {
					if (color > 1) {
						return new ValidationResult(false, "All components must be connected", mapMask[i][j]);
					}
					explode(stack, mask, i, j, color);
					++color;
				}
			}
		}

		return new ValidationResult(true, "collision", null);
	}

	/**
	 * Iterative depth-first flood fill over the caller's stack array. The start cell is not
	 * coloured directly; a neighbour recolours it, and a lone cell stays -1, which is harmless
	 * because validate's row-major scan has already passed it. A cell is pushed only when it
	 * changes from -1 to a colour, which bounds the stack by the board area.
	 */
	private static void explode(int[][] stack, int[][] mask, int x, int y, int color) {
		int stackTop = 0;
		stack[stackTop][0] = x;
		stack[stackTop++][1] = y;
		while (stackTop > 0) {
			x = stack[--stackTop][0];
			y = stack[stackTop][1];
			for (int i = 0; i < 4; i++) {
				if (inBound(direction[i][0] + x, direction[i][1] + y) &&
					mask[direction[i][0] + x][direction[i][1] + y] == -1) {
					mask[direction[i][0] + x][direction[i][1] + y] = color;
					stack[stackTop][0] = direction[i][0] + x;
					stack[stackTop++][1] = direction[i][1] + y;
				}
			}
		}
	}

	private static boolean inBound(int x, int y) {
		return x < CraftRecipe.MAX_RECIPE_SIZE &&
			y < CraftRecipe.MAX_RECIPE_SIZE &&
			x >= 0 &&
			y >= 0;
	}

	/**
	 * Stats are computed at once, so a new instance is ready for build.
	 */
	public ProdCraftRecipe(CraftRecipe craftRecipe) {
		setCraftRecipe(craftRecipe);
	}

	public void setCraftRecipe(CraftRecipe craftRecipe) {
		final CraftConstant craftConstant = CraftConstant.getInstance();
		this.craftRecipe = craftRecipe;
		// Every aggregate is reset so that a second call with another recipe does not add to the
		// old totals; rotatePower starts from a base of 40 rather than zero.
		weight = 0;
		pushPower = 0;
		rotatePower = 40;
		fireRange = 0;
		buildTime = 0;
		costM = 0;
		costG = 0;
		ep = 0;
		hp = 0;
		energyGeneration = 0;
		// The box starts inverted (minimums at the board size, maximums at zero) so the first
		// component sets it; with no known components it stays inverted and size comes out
		// negative.
		left = CraftRecipe.MAX_RECIPE_SIZE;
		right = 0;
		top = CraftRecipe.MAX_RECIPE_SIZE;
		bottom = 0;
		for (CraftComponentPlacement craftComponentPlacement : craftRecipe.craftComponents) {
			CraftComponent craftComponent = craftConstant.getCraftComponentById(craftComponentPlacement.componentId);
			// Unknown ids are logged and skipped, so they add nothing to the stats or the bounds.
			if (craftComponent == null) {
				System.out.println("invalid component id " + craftComponentPlacement.componentId);
				continue;
			}
			// Example: a part 2 high and 3 wide at x=4, y=5 gives top 4, bottom 6, left 5 and
			// right 8, and on its own a size of max(3, 2) = 3.
			if (craftComponentPlacement.getX() < top) {
				top = craftComponentPlacement.getX();
			}
			// As in validate, x extends by height and y by width.
			if (craftComponentPlacement.getX() + craftComponent.getHeight() > bottom) {
				bottom = craftComponentPlacement.getX() + craftComponent.getHeight();
			}
			if (craftComponentPlacement.getY() < left) {
				left = craftComponentPlacement.getY();
			}
			if (craftComponentPlacement.getY() + craftComponent.getWidth() > right) {
				right = craftComponentPlacement.getY() + craftComponent.getWidth();
			}

			weight += craftComponent.getWeight();
			buildTime += craftComponent.getBuildTime();
			costM += craftComponent.getCostM();
			costG += craftComponent.getCostG();

			hp += craftComponent.getHitPoint();

			if (craftComponent instanceof PushPowerProvider) {
				pushPower += ((PushPowerProvider) craftComponent).getPushPower();
			}

			if (craftComponent instanceof RotatePowerProvider) {
				rotatePower += ((RotatePowerProvider) craftComponent).getRotatePower();
			}

			if (craftComponent instanceof EnergyStorageProvider) {
				ep += ((EnergyStorageProvider) craftComponent).getEnergyStorage();
			}

			if (craftComponent instanceof EnergyGenerationProvider) {
				energyGeneration += ((EnergyGenerationProvider) craftComponent).getEnergyGeneration();
			}

			// Only turrets that damage units can extend the fire range, which keeps the maximum
			// detect distance seen.
			if (craftComponent instanceof TurretComponent &&
				((TurretComponent) craftComponent).getDetectDist() > fireRange &&
				((TurretComponent) craftComponent).isDamageUnit()) {
				fireRange = ((TurretComponent) craftComponent).getDetectDist();
			}
		}
		size = Math.max(right - left, bottom - top);
		// Example: push power 100 and weight 50 give a speed and accel of 40, and the base
		// rotatePower of 40 gives an angleSpeed of 40 / 50 * 10 = 8.
		speed = pushPower / weight * 20;
		accel = pushPower / weight * 20;
		angleSpeed = rotatePower / weight * 10;
	}

	/**
	 * Each turret is attached to the turret base that validate requires on its cell, which comes
	 * before it in the list.
	 */
	public CraftUnit build(World world) throws Exception {
		// cx is the column midpoint and cy is the row midpoint mirrored against the board size;
		// both come from the bounds set by setCraftRecipe.
		CraftConstant craftConstant = CraftConstant.getInstance();
		CraftUnit craftUnit = new CraftUnit();
		float cx = (right + left) / 2.0f;
		float cy = (top + bottom) / 2.0f;
		cy = CraftRecipe.MAX_RECIPE_SIZE - cy;
		UnitComponent[] unitComponents = new UnitComponent[craftRecipe.craftComponents.size];
		for (int i = 0; i < craftRecipe.craftComponents.size; ++i) {
			CraftComponentPlacement craftComponentPlacement = craftRecipe.craftComponents.get(i);
			CraftComponent craftComponent = craftConstant.getCraftComponentById(craftComponentPlacement.componentId);
			// Unknown ids are skipped, as setCraftRecipe skips them.
			if (craftComponent == null) continue;
			UnitComponent unitComponent = null;
			UnitComponent turretBase = null;
			// Scans earlier entries for a turret base with the same origin, and the last match
			// wins; turretBase stays null when nothing matches, and only the turret constructors
			// receive it.
			for (int j = 0; j < i; j++) {
				CraftComponentPlacement basePlacement = craftRecipe.craftComponents.get(j);
				if (basePlacement.x == craftComponentPlacement.x && basePlacement.y == craftComponentPlacement.y &&
					craftConstant.getCraftComponentById(basePlacement.componentId) instanceof TurretBaseComponent) {
					turretBase = unitComponents[j];
				}
			}
			// Each turret kind gets its own runtime class, and the missile turret also receives
			// the component's damage; any other component becomes a plain UnitComponent.
			if (craftComponent instanceof RocketTurretComponent) {
				unitComponent = new RocketTurret(craftUnit, (TurretComponent) craftComponent, turretBase);
			} else if (craftComponent instanceof MissileTurretComponent) {
				unitComponent = new MissileTurret(craftUnit, (TurretComponent) craftComponent, turretBase, ((TurretComponent) craftComponent).getDamage());
			} else if (craftComponent instanceof ArtilleryTurretComponent) {
				unitComponent = new ArtilleryTurret(craftUnit, (TurretComponent) craftComponent, turretBase);
			} else if (craftComponent instanceof PlasmaTurretComponent) {
				unitComponent = new PlasmaTurret(craftUnit, (TurretComponent) craftComponent, turretBase);
			} else if (craftComponent instanceof LaserTurretComponent) {
				unitComponent = new LaserTurret(craftUnit, (TurretComponent) craftComponent, turretBase);
			} else if (craftComponent instanceof PointDefenceTurretComponent) {
				unitComponent = new PointDefenceTurret(craftUnit, (TurretComponent) craftComponent, turretBase);
			} else {
				unitComponent = new UnitComponent(craftUnit, craftComponent);
			}
			// py is the row centre and px the column centre of the part, in grid cells.
			float py = craftComponentPlacement.x + craftComponent.getHeight() / 2.0f;
			float px = craftComponentPlacement.y + craftComponent.getWidth() / 2.0f;
			float nx = cx + (CraftRecipe.MAX_RECIPE_SIZE - py - cy);
			float ny = cy - (px - cx);
			// The offset simplifies to ((rowMid - py) * 5, (colMid - px) * 5), where rowMid and
			// colMid are the bounding-box midpoints, so the grid is centred on the unit and each
			// cell spans 5 world units. Example: rows 0..4 and columns 0..2 give midpoints 2 and
			// 1, so a 2x2 part at (0,0) sits at (5, 0).
			unitComponent.setLocalPosition((nx - cx) * 5, (ny - cy) * 5, 0);
			// Stored by list index so that later turrets can look up their base by the base's
			// index.
			unitComponents[i] = unitComponent;
			craftUnit.addComponent(unitComponent);

		}
		// The unit starts at full hit points and with a full energy store.
		craftUnit.maxHp = hp;
		craftUnit.hp = craftUnit.maxHp;
		craftUnit.maxEnergy = ep;
		craftUnit.energy = craftUnit.maxEnergy;
		craftUnit.energyGeneration = energyGeneration;
		craftUnit.maxSpeed = speed;
		craftUnit.accel = accel;
		craftUnit.angleSpeed = angleSpeed;
		craftUnit.weight = weight;
		craftUnit.costG = costG;
		craftUnit.costM = costM;
		// Half the larger bounding-box side in world units, at 5 units per cell.
		craftUnit.radius = size * 5f / 2;
		craftUnit.ai = new AI(craftUnit, world);
		craftUnit.ai.setFireRange(fireRange);
		craftUnit.recipe = this;
		return craftUnit;
	}

	public CraftRecipe getCraftRecipe() {
		return craftRecipe;
	}

	public long getBuildTime() {
		return buildTime;
	}

	public int getCostM() {
		return costM;
	}

	public int getCostG() {
		return costG;
	}

	public int getSize() {
		return size;
	}

	public float getEp() {
		return ep;
	}

	public float getHp() {
		return hp;
	}

	public float getDps() {
		return 0;
	}

	public float getEps() {
		return 0;
	}

	public float getWeight() {
		return weight;
	}

	public float getSpeed() {
		return speed;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}
}
