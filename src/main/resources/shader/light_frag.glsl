#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_normals;
uniform vec3 u_lightDir;
uniform vec4 u_lightColor;
uniform vec4 u_ambientColor;

void main() {
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    vec3 normal = normalize(texture2D(u_normals, v_texCoords).rgb * 2.0 - 1.0);
    float light = max(dot(normal, normalize(-u_lightDir)), 0.0);
    gl_FragColor = vec4(color.rgb * (u_ambientColor.rgb + u_lightColor.rgb * light), color.a);
}
