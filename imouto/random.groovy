import net.ch2.pc8.imouto.person.soliloquy.AbstractSoliloquy

// どのキャラクターも話すこと
[
	new AbstractSoliloquy("0000", "お茶いれてくるね。"),
]
