/*
 * Generates QR codes with QRCodeUtil and decodes them back with the ZXing reader, so each test
 * checks that the image really carries the content, not just that a file appeared. Results are
 * checked as returned bytes, as a named file, with a logo drawn in the middle, and as a file under
 * a save folder. A Linux-only check counts this process's open file descriptors to catch streams
 * left open.
 */
package com.lanlevel.df.common.util.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QRCodeUtilTest {

	private static final String CONTENT = "https://example.com/df?名=二维码";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final QRCodeUtil util = QRCodeUtil.getInstance();

	/** The code has no quiet zone, so a white border goes round it before reading. */
	private static String read(BufferedImage image) throws Exception {
		// The 40 extra pixels in each dimension give 20 on each side, and the image is drawn at
		// offset 20 to sit in the middle.
		BufferedImage padded = new BufferedImage(image.getWidth() + 40, image.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = padded.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, padded.getWidth(), padded.getHeight());
		g.drawImage(image, 20, 20, null);
		g.dispose();
		// Reads all pixels as packed ARGB ints in row order, the layout RGBLuminanceSource takes.
		int[] pixels = padded.getRGB(0, 0, padded.getWidth(), padded.getHeight(), null, 0, padded.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(padded.getWidth(), padded.getHeight(), pixels);
		// HybridBinarizer turns the luminance into black and white before decoding; decode throws
		// if no code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static BufferedImage image(byte[] bytes) throws IOException {
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	@Test
	public void toBytesReadsBack() throws Exception {
		BufferedImage image = image(util.generateQRCodeToBytes(CONTENT, "png", 140, 140, null));
		assertEquals(140, image.getWidth());
		assertEquals(CONTENT, read(image));
	}

	private String redLogoUrl() throws IOException {
		BufferedImage logo = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = logo.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 10, 10);
		g.dispose();
		File logoFile = folder.newFile("logo.png");
		ImageIO.write(logo, "png", logoFile);
		// The logo is passed as a file: URI string rather than a plain path.
		return logoFile.toURI().toString();
	}

	@Test
	public void logoFromFileUrlIsDrawnInTheCentreAndTheCodeStillReads() throws Exception {
		BufferedImage image = image(util.generateQRCodeToBytes(CONTENT, "png", 140, 140, redLogoUrl()));
		// Pixel (70, 70) is the centre of the 140-pixel image, so red there shows the logo is
		// centred, and the code still decodes with the logo covering it.
		assertEquals(Color.RED.getRGB(), image.getRGB(70, 70));
		assertEquals(CONTENT, read(image));
	}

	@Test
	public void namedFileWithLogoLeavesNoFileOpen() throws Exception {
		String logo = redLogoUrl();
		File file = new File(folder.getRoot(), "logo-named.png");
		// One call first, so any one-time loading opens its files before the count is taken.
		util.generateQRCodeToBytes(file.getPath(), CONTENT, "png", 140, 140, logo);
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 10; i++) {
			util.generateQRCodeToBytes(file.getPath(), CONTENT, "png", 140, 140, logo);
		}
		// Ten more calls may leave at most four extra descriptors, a margin for unrelated
		// activity; a stream left open on every call would add about ten.
		assertTrue(new File("/proc/self/fd").list().length < open + 5);
	}

	@Test
	public void namedFileHoldsTheReturnedBytes() throws Exception {
		File file = new File(folder.getRoot(), "named.png");
		byte[] bytes = util.generateQRCodeToBytes(file.getPath(), CONTENT, "png", 140, 140, null);
		// The bytes written to the named file must equal the returned bytes exactly.
		assertArrayEquals(Files.readAllBytes(file.toPath()), bytes);
		assertEquals(CONTENT, read(image(bytes)));
	}

	@Test
	public void savePathGetsNameDotFormat() throws Exception {
		String savePath = new File(folder.getRoot(), "a/b").getPath();
		// The a/b folders do not exist yet, so generateToLocal must create them; the returned path
		// is the folder plus /code.jpg.
		String path = util.generateToLocal("code", CONTENT, "jpg", 140, 140, null, savePath);
		assertEquals(savePath + "/code.jpg", path);
		assertEquals(CONTENT, read(ImageIO.read(new File(path))));
	}

	@Test(expected = IOException.class)
	public void unknownImageFormatIsRefused() throws Exception {
		util.generateQRCodeToBytes(CONTENT, "nosuchformat", 140, 140, null);
	}

	@Test
	public void resizeScalesToTheTarget() {
		// Halving both sides turns 280×200 into 140×100, and the result keeps the RGB type.
		BufferedImage target = QRCodeUtil.resize(new BufferedImage(280, 200, BufferedImage.TYPE_INT_RGB), 140, 100);
		assertEquals(140, target.getWidth());
		assertEquals(100, target.getHeight());
		assertEquals(BufferedImage.TYPE_INT_RGB, target.getType());
	}
}
