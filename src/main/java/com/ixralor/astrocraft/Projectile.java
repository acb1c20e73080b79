/*
 * Base for shots that move in a straight line: run moves the position by velocity times delta each
 * tick and turns the projectile to face its heading, while subclasses decide missile status,
 * collision and texture. A projectile starts with one hit point.
 */
package com.ixralor.astrocraft;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public abstract class Projectile extends Thing {
	protected float radius;
    protected int faction;
	protected float damage;

	public Projectile(int faction, Vector2 position, float rotation, float damage) {
		setPosition(position);
		setRotation(rotation);
        this.faction = faction;
		this.damage = damage;
		this.maxHp = 1;
		this.hp = 1;
	}

	@Override
	public void run(World world, float delta) {
		position.add(velocity.x * delta, velocity.y * delta);
		// atan2 yields radians, which are converted to degrees for setRotation.
		setRotation(MathUtils.atan2(velocity.y, velocity.x) * MathUtils.radiansToDegrees);
	}

	public abstract boolean isMissile();

	public abstract boolean canCollide();

	public abstract String getTextureName();

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getDamage() {
		return damage;
	}

}
