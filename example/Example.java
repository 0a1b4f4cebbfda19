/*
 * Runs each df-common helper once, as a calling service would, and prints the results wrapped in a
 * CommonResponse. Results go into an insertion-ordered map, so the printed fields follow the order
 * of the calls. The masked text and the SHA-256 hash both use the value read back from the cache,
 * and the AES text is decrypted with the same key that encrypted it. The single program argument
 * is the folder the QR code image is written into.
 */
import com.lanlevel.df.common.bean.CommonResponse;
import com.lanlevel.df.common.cache.ExpiredCache;
import com.lanlevel.df.common.util.AESUtils;
import com.lanlevel.df.common.util.CalculateUtil;
import com.lanlevel.df.common.util.MaskUtil;
import com.lanlevel.df.common.util.NbStringUtils;
import com.lanlevel.df.common.util.ResultConstant;
import com.lanlevel.df.common.util.SHAHash;
import com.lanlevel.df.common.util.qrcode.QRCodeUtil;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 示例：以调用方服务的方式使用df-common，参数为二维码图片的保存目录
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Map<String, Object> result = new LinkedHashMap<String, Object>();

		// A span of 60000 ms, so the entry stays readable for a minute after put.
		ExpiredCache cache = new ExpiredCache(60000);
		cache.put("mobile", "13812345678");
		String mobile = (String) cache.get("mobile");
		result.put("mask", MaskUtil.maskStr(mobile, 4, 4));

		String key = "1234567890abcdef";
		String encrypted = AESUtils.encrypt(key, "你好 df-common");
		result.put("aes", encrypted);
		result.put("decrypted", AESUtils.dencrypt(key, encrypted));
		result.put("sha256", SHAHash.hash256(mobile));
		// As the tests show, division keeps ten places, which gives 3.3333333333 here; add takes
		// its second operand as text, which gives 3.75.
		result.put("divide", CalculateUtil.divide(new BigDecimal("10"), new BigDecimal("3")));
		result.put("add", CalculateUtil.add(new BigDecimal("1.5"), "2.25"));
		// Sequence 123 is padded to six digits after the last four characters of the time string,
		// then a check digit is added: 30450001238.
		result.put("vorcher", NbStringUtils.createVorcher(123, "20261216013045"));
		// Writes example.png into the folder given in args[0] and stores the returned file path in
		// the map.
		result.put("qrcode", QRCodeUtil.getInstance().generateToLocal("example", "https://example.com/df",
				"png", 140, 140, null, args[0]));

		CommonResponse<Map<String, Object>> response = new CommonResponse<Map<String, Object>>();
		response.setResponse(true);
		response.setErrorCode(ResultConstant.NOMAL_CODE);
		response.setErrorMsg(ResultConstant.SUCCESS_MSG);
		response.setRespObj(result);
		System.out.println(response);
	}
}
