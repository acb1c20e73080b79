/*
 * Draws a component through UnitComponentRenderer, then steers the first emitter of its trail
 * effect. The emitter is moved to the component's position, and its emission angles are aimed
 * opposite the component's rotation while keeping the configured spread. It is started or left to
 * finish depending on whether the component's craft unit is pushing.
 */
package com.ixralor.astrocraft.graphics;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ixralor.astrocraft.UnitComponent;

public class ThrusterRenderer extends UnitComponentRenderer {
	public ParticleEffect trailEffect;

	public ThrusterRenderer(UnitComponent unitComponent,
			ParticleEffect trailEffect) {
		super(unitComponent);
		this.trailEffect = trailEffect;
	}

	@Override
	public void render(SpriteBatch batch) {
		super.render(batch);

		// Trail Effect
		ParticleEmitter emitter = trailEffect.getEmitters().get(0);
		emitter.setPosition(unitComponent.getPosition().x,
				unitComponent.getPosition().y);
		ParticleEmitter.ScaledNumericValue value = emitter.getAngle();
		float min = value.getHighMin();
		float max = value.getHighMax();
		float diff = max - min;
		// Each range is re-centred on rotation plus 180 with its width kept. With rotation 90 and
		// a high range of 80..100 (diff 20), the range becomes 260..280.
		value.setHigh(unitComponent.getRotation() + 180 - diff / 2,
				unitComponent.getRotation() + 180 + diff / 2);
		min = value.getLowMin();
		max = value.getLowMax();
		diff = max - min;
		value.setLow(unitComponent.getRotation() + 180 - diff / 2,
				unitComponent.getRotation() + 180 + diff / 2);
		// start is called every frame while pushing. allowCompletion lets particles already
		// emitted finish instead of cutting them off.
		if (unitComponent.getCraftUnit().isPushing()) {
			emitter.start();
		} else {
			emitter.allowCompletion();
		}
	}

	public ParticleEffect getTrailEffect() {
		return trailEffect;
	}
}
