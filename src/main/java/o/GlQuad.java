/*
 * Holds a quad's vertex data in a direct, native-order float buffer, together with an identity MVP
 * matrix and fields for shader locations and texture state. It also provides static helpers that
 * compile a shader and turn a pending GL error into an exception.
 */
package o;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlQuad {
    /**
     * Four vertices of five floats each: position x, y, z, then texture u, v.
     */
    private static final float[] QUAD_VERTICES = {-1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    int positionLocation;
    int samplerLocation;
    int texCoordLocation;
    int textureLocation;
    int textureId = -12345;
    int textureIndex = 0;
    float[] textureMatrix = new float[16];
    float[] mvpMatrix = new float[16];
    int mvpLocation;
    FloatBuffer vertexBuffer;

    public GlQuad(int i) {
        this.textureIndex = 0;
        // 20 floats << 2 gives 80 bytes; GL needs a direct buffer in native byte order.
        this.vertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is set back to 0 so that reads start at the first vertex.
        this.vertexBuffer.put(QUAD_VERTICES).position(0);
        Matrix.setIdentityM(this.mvpMatrix, 0);
    }

    /** Compiles a shader of the given type; returns 0 if compilation fails. */
    static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        // This throws if glCreateShader set a GL error.
        checkGlError("glCreateShader type=".concat(String.valueOf(type)));
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != 0) {
            return shader;
        }
        // The failed shader is deleted so it does not stay allocated.
        GLES20.glDeleteShader(shader);
        return 0;
    }

    /**
     * Reads one pending GL error flag and throws a RuntimeException naming the operation and the
     * error code.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            StringBuilder sb = new StringBuilder();
            sb.append(op);
            sb.append(": glError ");
            sb.append(error);
            throw new RuntimeException(sb.toString());
        }
    }
}
