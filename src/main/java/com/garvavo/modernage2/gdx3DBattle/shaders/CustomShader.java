/*
 * Implements the libGDX Shader steps by hand: init compiles the program, begin binds it and sets
 * per-pass uniforms and GL state, render sets per-object uniforms and draws the mesh part, and end
 * drops the camera. init must run before begin, because program stays null until then. Subclasses
 * only choose the file name and may add uniforms in setUniforms, which begin calls after the
 * common ones. time adds up frame deltas over all begin calls, so u_time keeps growing for as long
 * as the shader lives.
 */
package com.garvavo.modernage2.gdx3DBattle.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A shader program from 3dBattle/shaders/NAME.vert and NAME.frag. It is given the camera, the
 * world transform, the running time, the diffuse colour and, when the material has one, the
 * diffuse texture. Drawn blended, with depth test.
 */
public class CustomShader implements Shader {

    private final String name;
    private ShaderProgram program;
    private Camera camera;
    private RenderContext context;
    private float time;

    public CustomShader() {
        // With no name given, the circle shader files are loaded.
        this("circle");
    }

    protected CustomShader(String name) {
        this.name = name;
    }

    @Override
    public void init() {
        program = new ShaderProgram(Gdx.files.internal("3dBattle/shaders/" + name + ".vert"),
                Gdx.files.internal("3dBattle/shaders/" + name + ".frag"));
        if (!program.isCompiled()) {
            // A program that fails to compile throws with its compile log.
            throw new GdxRuntimeException(name + ": " + program.getLog());
        }
    }

    @Override
    public int compareTo(Shader other) {
        // Returns 0, so sorting treats every CustomShader as equal to any other shader.
        return 0;
    }

    @Override
    public boolean canRender(Renderable instance) {
        // Accepts any renderable; render handles a missing colour or texture by skipping that
        // uniform.
        return true;
    }

    @Override
    public void begin(Camera camera, RenderContext context) {
        this.camera = camera;
        this.context = context;
        // The delta is added once for each begin, so two passes in one frame advance u_time twice.
        time += Gdx.graphics.getDeltaTime();
        program.bind();
        program.setUniformMatrix("u_projViewTrans", camera.combined);
        program.setUniformf("u_time", time);
        // Called after bind and the common uniforms, so subclass uniforms are set on this program.
        setUniforms(program);
        context.setDepthTest(GL20.GL_LEQUAL);
        // Standard alpha blending: source weighted by its alpha, destination by one minus that
        // alpha.
        context.setBlending(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Extra uniforms of a subclass, set once per frame.
     */
    protected void setUniforms(ShaderProgram program) {
    }

    @Override
    public void render(Renderable renderable) {
        program.setUniformMatrix("u_worldTrans", renderable.worldTransform);
        ColorAttribute color = (ColorAttribute) renderable.material.get(ColorAttribute.Diffuse);
        // With no diffuse colour, u_color keeps whatever value the program last had.
        if (color != null) {
            program.setUniformf("u_color", color.color);
        }
        TextureAttribute texture = (TextureAttribute) renderable.material.get(TextureAttribute.Diffuse);
        if (texture != null) {
            // textureBinder.bind returns the texture unit it used, which is the value the sampler
            // uniform needs.
            program.setUniformi("u_texture", context.textureBinder.bind(texture.textureDescription));
        }
        renderable.meshPart.render(program);
    }

    @Override
    public void end() {
        // Only the camera is cleared; context stays until the next begin replaces it.
        camera = null;
    }

    @Override
    public void dispose() {
        // Guards against dispose being called before init.
        if (program != null) {
            program.dispose();
        }
    }
}
