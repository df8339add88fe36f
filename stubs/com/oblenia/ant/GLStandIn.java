package com.oblenia.ant;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Renderer stand-in for tests under Robolectric, which has no GPU: one object that is both libGDX's
 * GL20 and Android's GL10. Shaders and programs get fresh non-zero ids and report that they compiled
 * and linked, so SpriteBatch can be built; every other call draws nothing and answers 0.
 */
public class GLStandIn implements InvocationHandler {

	private int ids;

	public static Object create() {
		return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, new GLStandIn());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
			return ++ids;
		if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
				&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
			((IntBuffer) args[2]).put(0, 1);
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == long.class)
			return 0L;
		if (type == float.class)
			return 0f;
		return type == String.class ? "" : null;
	}
}
