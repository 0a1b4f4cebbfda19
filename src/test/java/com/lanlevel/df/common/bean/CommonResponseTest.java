/*
 * Checks that a CommonResponse survives Java serialisation: the result, the success flag and the
 * attached exception are written to a byte array and read back intact.
 */
package com.lanlevel.df.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class CommonResponseTest {

	@Test
	@SuppressWarnings("unchecked")
	public void survivesJavaSerialisationWithResultAndThrowable() throws Exception {
		CommonResponse<String> response = new CommonResponse<String>();
		response.setRespObj("结果");
		response.setResponse(true);
		// Setting a Throwable makes the stream write the exception too, and any non-serializable
		// field reached from the response would make writeObject throw NotSerializableException.
		response.setThrowable(new IllegalStateException("boom"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(response);
		CommonResponse<String> back = (CommonResponse<String>) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("结果", back.getRespObj());
		assertTrue(back.getResponse());
		// Only the message is compared, because reading back creates a new exception object.
		assertEquals("boom", back.getThrowable().getMessage());
	}
}
